package app.ads

/**
 * [AdapterLookup] that never finds an adapter and always returns `null`.
 */
class NullAdapterLookup : AdapterLookup {
    /**
     * Returns null for every name, including an empty one.
     */
    override fun findAdapter(name: String): NetworkAdapter? {
        return null
    }
}
