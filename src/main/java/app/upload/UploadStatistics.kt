package app.upload

/**
 * What the upload client measured for one upload; handed to the upload callbacks.
 */
class UploadStatistics
