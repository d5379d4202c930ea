package app.file

/**
 * 封装文件描述符类对象。
 */
class FileHandle(@JvmField val fileDescriptor: Any)
