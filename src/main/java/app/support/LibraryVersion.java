/*
 * A value type that pairs a library name with a version string. It is compared, hashed and printed
 * using both fields.
 */
package app.support;

public final class LibraryVersion {
    public final String libraryName;

    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;

        // Only version is checked for null, and a null version throws before the object is built;
        // libraryName is stored as given.
        if (version != null)
        {
            this.version = version;
            return;
        } else {
            throw new NullPointerException("Null version");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion) {
            LibraryVersion that = (LibraryVersion) o;
            return this.libraryName.equals(that.libraryName) && this.version.equals(that.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the two string hashes with the constant 1000003: XOR the name's hash with 1000003,
        // multiply by 1000003, then XOR in the version's hash.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        String name = this.libraryName;
        String ver = this.version;
        StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{libraryName=");
        sb.append(name);
        sb.append(", version=");
        // Produces text such as LibraryVersion{libraryName=x, version=y}.
        return sb.append(ver).append("}").toString();
    }
}
