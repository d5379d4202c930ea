package app.share

/** What [ShareHelper.shareContent] sends: text parts, an optional local picture and target package. */
data class ShareData(
    var title: String = "",
    var content: String = "",
    var url: String = "",
    var sharePicPath: String = "",
    var packageName: String = "",
)
