/*
 * Holds three ints made from float arguments, with equality, hashing and a text form over red,
 * green and blue.
 */
package app.brush;


public final class IntTriple {
    public final int blue;
    public final int green;
    public final int red;

    /**
     * The (int) cast truncates toward zero, so 2.9f becomes 2 and -2.9f becomes -2; NaN becomes 0
     * and values out of range saturate to the int limits.
     */
    public IntTriple(float f, float f2, float f3) {
        this.red = (int) f;
        this.green = (int) f2;
        this.blue = (int) f3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntTriple) {
            IntTriple other = (IntTriple) obj;
            if (this.red == other.red && this.green == other.green && this.blue == other.blue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: (1, 2, 3) hashes to (1*31 + 2)*31 + 3 = 1026.
        return (((this.red * 31) + this.green) * 31) + this.blue;
    }

    @Override
    public final String toString() {
        Object redValue = Integer.valueOf(this.red);
        Object greenValue = Integer.valueOf(this.green);
        Object blueValue = Integer.valueOf(this.blue);
        Object[] values = new Object[3];
        int i = 0;
        values[0] = redValue;
        values[1] = greenValue;
        values[2] = blueValue;
        // The labels are a, b and c, so (1, 2, 3) prints as IntTriple[a=1, b=2, c=3].
        String[] split = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(IntTriple.class.getSimpleName());
        stringBuilder.append("[");
        while (i < split.length) {
            stringBuilder.append(split[i]);
            stringBuilder.append("=");
            stringBuilder.append(values[i]);
            if (i != split.length - 1) {
                stringBuilder.append(", ");
            }
            i++;
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
