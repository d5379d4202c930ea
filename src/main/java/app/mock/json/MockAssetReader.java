/*
 * Loads a text asset through AssetSource and returns its lines joined by single newline
 * characters.
 */
package app.mock.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import asset.AssetSource;

/**
 * 读取模拟用的JSON资源文件，按行拼接其内容；资源不存在或读取出错时返回null。
 */
public class MockAssetReader {
  public static String readAsset(AssetSource assetSource, String path) {
    BufferedReader br = null;
    try {
      StringBuilder sb = new StringBuilder();
      InputStream inputStream = assetSource.open(path);
      // A null stream from AssetSource is treated as a missing asset; the finally block then has
      // nothing to close.
      if (inputStream == null) {
        return null;
      }
      // Decodes with the platform default charset.
      br = new BufferedReader(new InputStreamReader(inputStream));
      String line;
      // The separator goes before every line except the first, so lines "a" and "b" give "a\nb":
      // there is no trailing newline, and CR-LF endings become plain LF.
      boolean firstLine = true;
      while ((line = br.readLine()) != null) {
        if (firstLine) {
          firstLine = false;
        } else {
          sb.append('\n');
        }
        sb.append(line);
      }
      return sb.toString();
    } catch (IOException e) {
      System.out.print("JsonMockServer: Error opening asset " + path);
      return null;
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (IOException ignore) {
          System.out.print("JsonMockServer: Error closing asset " + path);
        }
      }
    }
  }
}
