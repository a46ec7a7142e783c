package app.ads

import ads_mobile_sdk.SignalProviderBase
import ads_mobile_sdk.SignalValueType
import com.google.gson.i_2
import com.google.gson.l

/**
 * Signal provider that collects privacy related consent information.
 */
class PrivacySignalProvider(
    signalProviderConfig: SignalProviderConfig
) : SignalProviderBase(signalProviderConfig) {

    /**
     * Returns the list of stored signals to read, taken from the `gads:sp:json_string` flag.
     *
     * The default lists the IAB, GPP and ad consent keys together with their value types.
     *
     * @return serialized JSON array of signal entries
     */
    fun collectPrivacySignals(): String {
        // Entries are serialized in this order as the default value handed to readSignal.
        val requestedSignals =
            i_2().apply {
                // Each type must match how the value is stored under that key. Both
                // IABTCF_gdprApplies and IABConsent_SubjectToGDPR appear, as NUMBER and STRING
                // respectively.
                r(buildEntry("IABTCF_AddtlConsent", SignalValueType.STRING))
                r(buildEntry("IABConsent_CMPPresent", SignalValueType.BOOLEAN))
                r(buildEntry("IABTCF_CmpSdkID", SignalValueType.NUMBER))
                r(buildEntry("IABConsent_ConsentString", SignalValueType.STRING))
                r(buildEntry("IABTCF_gdprApplies", SignalValueType.NUMBER))
                r(buildEntry("IABGPP_HDR_GppString", SignalValueType.STRING))
                r(buildEntry("IABGPP_GppSID", SignalValueType.STRING))
                r(buildEntry("gad_has_consent_for_cookies", SignalValueType.NUMBER))
                r(buildEntry("IABConsent_ParsedPurposeConsents", SignalValueType.STRING))
                r(buildEntry("personalized_ad_status", SignalValueType.STRING))
                r(buildEntry("IABTCF_PolicyVersion", SignalValueType.NUMBER))
                r(buildEntry("IABUSPrivacy_String", SignalValueType.STRING))
                r(buildEntry("IABTCF_PurposeConsents", SignalValueType.STRING))
                r(buildEntry("gad_rdp", SignalValueType.NUMBER))
                r(buildEntry("IABConsent_SubjectToGDPR", SignalValueType.STRING))
                r(buildEntry("IABTCF_TCString", SignalValueType.STRING))
                r(buildEntry("IABConsent_ParsedVendorConsents", SignalValueType.STRING))
                r(buildEntry("UMP_eids", SignalValueType.STRING))
            }
        // The cast throws ClassCastException if readSignal returns anything but a String.
        return readSignal(
            "gads:sp:json_string",
            requestedSignals.toString(),
            DEFAULT_OPTIONS,
        ) as String
    }

    /**
     * Returns the consent checks taken from the `gads:full_consent_check_map` flag.
     *
     * This provides a minimal set of signals compared to [collectPrivacySignals].
     *
     * @return serialized JSON array; by default with checks on `gad_has_consent_for_cookies`
     * and `IABTCF_gdprApplies`
     */
    fun collectConsentCheckSignals(): String {
        val requestedSignals =
            i_2().apply {
                r(
                    l().apply {
                        u("consent_key", "gad_has_consent_for_cookies")
                        // The match value is a string even for a numeric key, so "0" is compared
                        // as text.
                        u("consent_value_match", "0")
                        s(1, "consent_value_type")
                    }
                )
                r(
                    l().apply {
                        u("consent_key", "IABTCF_gdprApplies")
                        // Here a match means IABTCF_gdprApplies holds "1".
                        u("consent_value_match", "1")
                        s(1, "consent_value_type")
                    }
                )
            }
        // Uses a different flag from collectPrivacySignals, so the two defaults are overridden
        // independently.
        return readSignal(
            "gads:full_consent_check_map",
            requestedSignals.toString(),
            DEFAULT_OPTIONS,
        ) as String
    }

    companion object {
        /**
         * Builds an [l] entry for the provided signal [key] and [signalType].
         */
        @JvmStatic
        fun buildEntry(key: String, signalType: SignalValueType): l {
            return l().apply {
                // bk and sk always hold the same key in entries built here.
                u("bk", key)
                u("sk", key)
                // Stores the numeric code of the type, not its name.
                s(signalType.code, "type")
            }
        }
    }
}
