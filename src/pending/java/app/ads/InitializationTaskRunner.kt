package app.ads

import ads_mobile_sdk.InitializerBase

/**
 * [InitializerBase] backed by an [InitializationTaskProvider].
 */
class InitializationTaskRunner(
    initializationTaskProvider: InitializationTaskProvider
) : InitializerBase(initializationTaskProvider, false)
