/*
 * Saves an HTTP response body to a file at filePath and can resume a partial download from a
 * per-URL DownloadRecord. onSuccess reads the total file size from the headers and checks it
 * against any stored record. It seeks the file to the recorded write offset, then streams the body
 * in buffer-sized chunks, advancing the record after each chunk. It ends by deleting the record
 * once the file is complete. The abstract hooks report the steps in order: onResume before the
 * first chunk, then onProgress per chunk, then onDone, or onError on failure, with onStart on
 * cancellation paths.
 */
package app.download.callback;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Response;

import org.json.JSONObject;

import app.http2.RequestBuilder;
import app.http2.HttpResponse;
import net.melsatia.AsyncCallHandler;
import util.AppLog;
import util.DownloadRecord;
import util.FileHelper;

public abstract class FileDownloadCallback extends AsyncCallHandler {
	
	private final static String TAG = "a";

	private long fileRealLength = 0; // 正确的文件大小
	/**
	 * Set from the body's contentLength, so -1 when the body length is unknown; on a resumed
	 * request it covers only the remaining bytes.
	 */
	private long httpContentLength = 0; // Http 传输的内容大小
	private long downloadedBytes = 0; // 本次已下载的字节数

	private int bufferSize = 256 * 1024; // 默认传输缓冲大小
	private String filePath;
	
	public FileDownloadCallback(String filePath) {
		this.filePath = filePath;
		AppLog.logger.debug(TAG, "fileSavePath: " + this.filePath);
	}

	/**
	 * Returns the whole file's size rather than this response's length: -1 when the needed header
	 * is absent or has no slash. Long.valueOf throws NumberFormatException if the text after the
	 * slash is not a number.
	 */
	private long getContentLength(Response httpResponse) {

		// 断点续传时 大小从 Content-Range中截取
		if (httpResponse.request().header("Range") != null) {
			// "Content-Range"="bytes */18583427"
			// "Content-Range"="bytes 1258496-18583426/18583427"
			String contentRange = httpResponse.header("Content-Range");
			if (contentRange != null && contentRange.contains("/")) {
				return Long.valueOf(contentRange.substring(contentRange.indexOf("/") + 1, contentRange.length()));
			}
		} else {
			// 不是断点续传时 Content-Length 就是 文件大小
			String contentLengthHeader = httpResponse.header("Content-Length");
			long contentLenth = -1;
			if (contentLengthHeader != null) {
				contentLenth = Long.valueOf(contentLengthHeader);
			}
			return contentLenth;
		}

		return -1;
	}

	/**
	 * Any exception from close is swallowed, so this can run on the error paths and in finally
	 * without masking the original outcome.
	 */
	private void closeResponse(Response httpResponse) {
		try {
			if (httpResponse != null) {
				httpResponse.close();
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onCancelled(RequestBuilder request) {
	    // Reports the counters reached so far through onStart; the default onStart does nothing.
	    onStart(fileRealLength, httpContentLength, downloadedBytes);
	}
	
	@Override
	public final void onFailure(RequestBuilder request, Exception e) {
	    // -1 stands in the status slot because the request failed before any HTTP status was
	    // received.
	    onError(getRequest(), -1 , e);
	}

	@Override
	public final void onSuccess(HttpResponse httpResponse) {

		Response httpResponseData = httpResponse.getResponse();
		// isSuccessful covers only 2xx codes; anything else is reported with its status code, and
		// no record is touched.
		if (!httpResponseData.isSuccessful()) {
			closeResponse(httpResponseData);
			onError(getRequest(), httpResponseData.code(), new Exception("statusCode is : " + httpResponseData.code()));
			return;
		}

		// 获取 文件总大小
		fileRealLength = getContentLength(httpResponseData);
		// 获取 Http 传输的流内容大小
		httpContentLength = httpResponseData.body().contentLength();
		AppLog.logger.debug(TAG, "[mFileRealLength/mHttpContentLength]["+ fileRealLength +"/"+ httpContentLength +"]");

		String errSrc = null;
		long recordOfFileSize = 0;
		long recordOfWrite = 0;
		// Records are keyed by URL; without one, a new record with write 0 is saved, so writing
		// starts at byte 0.
		DownloadRecord downloadRecord = new DownloadRecord(getRequest().getContext());
		JSONObject jsonObject = downloadRecord.getRecord(httpResponse.getUrl());
		if (jsonObject == null) { // 没有记录时 新建下载记录
			downloadRecord.saveRecord(httpResponse.getUrl(), fileRealLength, 0);
		}
		else {
            recordOfFileSize= jsonObject.optLong("filesize", 0);
            recordOfWrite= jsonObject.optLong("write", 0);
            AppLog.logger.debug(TAG, "[recordOfFileSize/recordOfWrite]["+ recordOfFileSize +"/"+ recordOfWrite +"]");
            // Checks run in order and the first match wins. Example: record filesize -1 left by an
            // unknown-size download and header size still -1 pass the equality check, but the
            // third check then rejects them.
            if (recordOfWrite > recordOfFileSize) {
                errSrc = "recordOfWrite is Large than recordOfFileSize";
            }
            else if (recordOfFileSize != fileRealLength) {
                errSrc = "recordOfWrite is not equal httpFileSize";
            }
            else if (recordOfFileSize < 0) {
                errSrc = "recordOfFileSize is invalid";
            }
            else if (fileRealLength < 0) {
                errSrc = "httpFileSize is invalid";
            }
		}

		// On any mismatch the record is deleted, so the next attempt finds no record and restarts
		// from byte 0.
		if (!TextUtils.isEmpty(errSrc)) {
		    downloadRecord.deleteRecord(httpResponse.getUrl());
		    downloadRecord.close();
		    closeResponse(httpResponseData);
		    onError(getRequest(), httpResponseData.code(), new Exception("FileCallBackException["+ errSrc +
		    		"][mFileRealLength/mHttpContentLength/recordOfFileSize/recordOfWrite]["+	         
							fileRealLength +"/"+ httpContentLength +"/"+ recordOfFileSize +"/"+ recordOfWrite +"]"));
		    
		    return;
		}
		
		// getBufferSize is public and not final, so a subclass can change the 256 KiB default
		// chunk size.
		byte[] bufferBytes = new byte[getBufferSize()];
		boolean hasErr = false;
		RandomAccessFile writeFile = null;
		// RandomAccessFile in "rw" mode does not truncate, so bytes before the seek offset from an
		// earlier attempt are kept.
		try {

		    // 如果文件不存在 就创建
			if (!FileHelper.exists(getFilePath())) {
				FileHelper.create(getFilePath());
			}

			// 创建写文件
			writeFile = new RandomAccessFile(new File(getFilePath()), "rw");

			// 指定从已下载完成的字节继续
			writeFile.seek(recordOfWrite);
			AppLog.logger.debug(TAG, "RandomAccessFile Seek to :" + recordOfWrite);

			// 通知开始写文件
			onResume(fileRealLength, httpContentLength);

			// offset holds the byte count of each read, not a file position; the loop ends when
			// read returns -1 at end of stream.
			int offset = 0;
			InputStream inputStream = httpResponseData.body().byteStream();

			// The record stores the absolute position, while progress gets only this session's
			// count. Example: resuming at 400 after reading 250 bytes stores write 650 but reports
			// 250.
			while ((offset = inputStream.read(bufferBytes)) > 0) {

                // 写数据 文件
                writeFile.write(bufferBytes, 0, offset);

                // 列计已下载字节
                downloadedBytes += offset;

                // 更新下载进度信息
                downloadRecord.updateRecord(httpResponse.getUrl(), fileRealLength, downloadedBytes + recordOfWrite);

                // 通知进度
                onProgress(fileRealLength, httpContentLength, downloadedBytes);

            }
		} catch (FileNotFoundException e) {
            hasErr = true;
            onError(getRequest(), httpResponseData.code(), e);
		} catch (IOException e) {
		    // For a cancelled request, an IOException is reported through onStart with the
		    // counters instead of onError; the record keeps the last written position.
		    hasErr = true;
			// 即使出现异常 也 通知已下载完成的字节
			if (!getRequest().isCanceled()) {
				onError(getRequest(), httpResponseData.code(), e);
			} else {
				onStart(fileRealLength, httpContentLength, downloadedBytes);
			}
		} finally {
			// The response and the file are closed on every path before the record is checked.
			closeResponse(httpResponseData);
			if (writeFile != null) {
				try {
					writeFile.close();
				} catch (IOException e) {
					onError(getRequest(), httpResponseData.code(), e);
					hasErr = true;
				}
			}
			// 下载完成时 删除下载记录
			JSONObject jo = downloadRecord.getRecord(httpResponse.getUrl());
			// The record is removed once its write count equals filesize, or when a download of
			// unknown size ends without error; otherwise it stays for a later resume. The two
			// defaults differ, so a missing field never counts as finished.
			if (jo != null) {
				long downloadTotal = jo.optLong("filesize", -1);
				long downloadWrite = jo.optLong("write", -2);
				// Example: filesize -1, write 5000 fails the equality, but with no error and an
				// unknown size the record is still deleted.
				if (downloadTotal == downloadWrite || (!hasErr && fileRealLength < 0)) {
					AppLog.logger.debug(TAG, "File Download Finish : " + httpResponse.getUrl());
					downloadRecord.deleteRecord(httpResponse.getUrl());
				}
			}
			downloadRecord.close();
			
			// onDone is skipped after any error, including a failure while closing the file.
			if (!hasErr) {
	             // 通知完成
	            onDone(fileRealLength, httpContentLength, downloadedBytes);
			}
		}
    }

	public int getBufferSize() {
		return bufferSize;
	}

	public String getFilePath() {
		return filePath;
	}

    public void onStart(long fileRealLength, long httpContentLength, long downloadedBytes) {
        // do nothing
    }
    
	/**
	 * Called once before the first read; the second argument passed in is the response body
	 * length.
	 */
	public abstract void onResume(long fileRealLength, long downloadedBytes);

	public abstract void onProgress(long fileRealLength, long httpContentLength, long downloadedBytes);

	public abstract void onDone(long fileRealLength, long httpContentLength, long downloadedBytes);

	public abstract void onError(RequestBuilder request, int statusCode, Exception error);

}
