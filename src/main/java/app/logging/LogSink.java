package app.logging;

/**
 * 日志输出接口，可由使用者扩展实现，可用于将日志输出到文件。
 */
public interface LogSink
{
	/**
	 * 输出VERBOSE信息
	 */
	public void verbose( String tag, String message );

	/**
	 * 输出DEBUG信息
	 */
	public void debug( String tag, String message );

	/**
	 * 输出INFO信息
	 */
	public void info( String tag, String message );

	/**
	 * 输出WARN信息
	 */
	public void warn( String tag, String message );

	/**
	 * 输出ERROR信息
	 */
	public void error( String tag, String message );

	/**
	 * 返回当前日志的输出级别。
	 */
	public int getLogLevel( );
}
