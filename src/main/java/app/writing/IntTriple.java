/*
 * Immutable holder for three ints built from float arguments. It has component-wise equality, a
 * 31-multiplier hash and a labelled text form like "IntTriple[a=1, b=2, c=3]".
 */
package app.writing;


public final class IntTriple {
    public final int first;
    public final int second;
    public final int third;

    /**
     * Each int cast truncates toward zero: 2.9 becomes 2, -2.9 becomes -2, NaN becomes 0, and
     * values beyond the int range clamp to its limits. So IntTriple(1.2, 0, 0) equals
     * IntTriple(1.8, 0, 0).
     */
    public IntTriple(float f, float f2, float f3) {
        this.first = (int) f;
        this.second = (int) f2;
        this.third = (int) f3;
    }

    @Override // app.ads.LayoutUtil
    public final boolean equals(Object obj) {
        if (!(obj instanceof IntTriple)) {
            return false;
        }
        IntTriple intTriple = (IntTriple) obj;
        return this.first == intTriple.first && this.second == intTriple.second && this.third == intTriple.third;
    }

    @Override // app.ads.LayoutUtil
    public final int hashCode() {
        // For (1, 2, 3) this gives (31 + 2) * 31 + 3 = 1026, and int arithmetic wraps silently on
        // overflow.
        return (((this.first * 31) + this.second) * 31) + this.third;
    }

    @Override // app.ads.LayoutUtil
    public final String toString() {
        String[] split;
        Integer valueOf = Integer.valueOf(this.first);
        Integer valueOf2 = Integer.valueOf(this.second);
        Integer valueOf3 = Integer.valueOf(this.third);
        Object[] objArr = {valueOf, valueOf2, valueOf3};
        if ("a;b;c".length() == 0) {
            split = new String[0];
        } else {
            split = "a;b;c".split(";");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(IntTriple.class.getSimpleName());
        sb.append("[");
        for (int i = 0; i < split.length; i++) {
            sb.append(split[i]);
            sb.append("=");
            sb.append(objArr[i]);
            if (i != split.length - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
