/*
 * An immutable value of three floats called red, green and blue. Equality, hashing and the text
 * form all use the three components.
 */
package app.brush;


public final class FloatTriple {
    public final float blue;
    public final float green;
    public final float red;

    /**
     * The arguments are taken in red, green, blue order, which is the reverse of the order the
     * fields are declared in.
     */
    public FloatTriple(float f, float f2, float f3) {
        this.red = f;
        this.green = f2;
        this.blue = f3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FloatTriple) {
            FloatTriple floatTriple = (FloatTriple) obj;
            // The components are compared with float ==, and all three must match.
            if (this.red == floatTriple.red && this.green == floatTriple.green && this.blue == floatTriple.blue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines Float.hashCode of each component as (red*31 + green)*31 + blue; for example,
        // (0f, 0f, 0f) hashes to 0.
        return Float.hashCode(this.blue) + ((Float.hashCode(this.green) + (Float.hashCode(this.red) * 31)) * 31);
    }

    @Override
    public final String toString() {
        Object redValue = Float.valueOf(this.red);
        Object greenValue = Float.valueOf(this.green);
        Object blueValue = Float.valueOf(this.blue);
        Object[] values = new Object[3];
        int i = 0;
        values[0] = redValue;
        values[1] = greenValue;
        values[2] = blueValue;
        // The labels come from splitting "a;b;c" into a, b and c, so (1f, 2f, 3f) prints as
        // FloatTriple[a=1.0, b=2.0, c=3.0].
        String[] split = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(FloatTriple.class.getSimpleName());
        stringBuilder.append("[");
        while (i < split.length) {
            stringBuilder.append(split[i]);
            stringBuilder.append("=");
            stringBuilder.append(values[i]);
            // A comma separator is added after every label except the last.
            if (i != split.length - 1) {
                stringBuilder.append(", ");
            }
            i++;
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}
