// Stand-in for the NIM SDK's push settings (com.netease.nimlib.sdk.mixpush): the fields the app sets.
package com.netease.nimlib.sdk.mixpush

class MixPushConfig {
    var xmAppId: String? = null
    var xmAppKey: String? = null
    var xmCertificateName: String? = null
    var hwAppId: String? = null
    var hwCertificateName: String? = null
    var vivoCertificateName: String? = null
    var oppoAppId: String? = null
    var oppoAppKey: String? = null
    var oppoAppSercet: String? = null
    var oppoCertificateName: String? = null
    var mzAppId: String? = null
    var mzAppKey: String? = null
    var mzCertificateName: String? = null
}
