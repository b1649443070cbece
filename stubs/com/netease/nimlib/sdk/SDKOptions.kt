// Stand-in for the NIM SDK's option holders (com.netease.nimlib.sdk): the fields the app sets.
package com.netease.nimlib.sdk

import com.netease.nimlib.sdk.mixpush.MixPushConfig

class SDKOptions {
    var statusBarNotificationConfig: StatusBarNotificationConfig? = null
    var sdkStorageRootPath: String? = null
    var preloadAttach = false
    var thumbnailSize = 0
    var mixPushConfig: MixPushConfig? = null
}

class StatusBarNotificationConfig {
    var notificationEntrance: Class<*>? = null
    var notificationSmallIconId = 0
    var ledARGB = 0
    var ledOnMs = 0
    var ledOffMs = 0
    var notificationSound: String? = null
}
