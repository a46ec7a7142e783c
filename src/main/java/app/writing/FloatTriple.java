/*
 * Immutable holder for three floats. Equality compares each component with ==, the hash combines
 * them with the usual 31-multiplier scheme, and the text form labels them a, b and c.
 */
package app.writing;


public final class FloatTriple {
    public final float first;
    public final float second;
    public final float third;

    public FloatTriple(float f, float f2, float f3) {
        this.first = f;
        this.second = f2;
        this.third = f3;
    }

    @Override // app.ads.LayoutUtil
    public final boolean equals(Object obj) {
        if (!(obj instanceof FloatTriple)) {
            return false;
        }
        FloatTriple floatTriple = (FloatTriple) obj;
        return this.first == floatTriple.first && this.second == floatTriple.second && this.third == floatTriple.third;
    }

    @Override // app.ads.LayoutUtil
    public final int hashCode() {
        // Computes (h1 * 31 + h2) * 31 + h3 over the Float hash codes of the components in order,
        // so swapping two different values usually changes the hash.
        return Float.hashCode(this.third) + ((Float.hashCode(this.second) + (Float.hashCode(this.first) * 31)) * 31);
    }

    @Override // app.ads.LayoutUtil
    public final String toString() {
        Float f = this.first;
        Float f2 = this.second;
        Float f3 = this.third;
        Object[] objArr = {f, f2, f3};
        // The labels come from splitting "a;b;c" and pair with the values by index, giving for
        // example "FloatTriple[a=1.0, b=2.0, c=3.0]".
        String[] split = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder sb = new StringBuilder();
        sb.append(FloatTriple.class.getSimpleName());
        sb.append("[");
        for (int i2 = 0; i2 < split.length; i2++) {
            sb.append(split[i2]);
            sb.append("=");
            sb.append(objArr[i2]);
            // Adds no separator after the last pair.
            if (i2 != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
