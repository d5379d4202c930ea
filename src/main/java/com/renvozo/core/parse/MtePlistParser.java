/*
 * Reads an XML property list from a disk file or an app asset into nested MteDict objects. When
 * the content does not parse as plain XML, it is decrypted first through CryptUtil. The public
 * parse opens the stream, openPlist builds the shared DocumentBuilder and leaves the parsed tree
 * in the static xmlDocument, and the private parse walks the root element's children. Arrays
 * become maps keyed item0, item1 and so on, dicts become maps keyed by their key elements, and
 * parseCustomValue converts leaf tags. The builder and document are static, so every instance and
 * call shares them.
 */
package com.renvozo.core.parse;

import android.content.res.AssetManager;

import com.renvozo.core.types.NDebug;
import com.renvozo.core.util.CryptUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MtePlistParser {
    public static final String TAG_INTEGER = "integer";
    public static final String TAG_DATA = "data";
    public static final String TAG_TRUE = "true";
    public static final String TAG_FALSE = "false";
    public static final String TAG_REAL = "real";
    public static final String TAG_DATE = "date";
    public static final String TAG_ARRAY = "array";
    public static final String TAG_STRING = "string";
    public static final String TAG_DICT = "dict";
    public static final String TAG_ITEM = "item";
    public static final String TAG_KEY = "key";
    private static final String END_LINE = "\r";

    /**
     * Set by detectCrypt or openPlist and read right afterwards by the private parse; a value left
     * from an earlier call is overwritten only when a new parse succeeds.
     */
    private static Document xmlDocument;
    /**
     * Created on the first call to openPlist and reused for every later file.
     */
    private static DocumentBuilder xmlBuilder;

    /**
     * Returns false only when xmlBuilder parses the stream. Any SAX or IO failure is printed and
     * the stream is closed before true is returned.
     */
    private static boolean detectCrypt(InputStream inputStream) {
        // 没有可直接解析的流时按加密文件处理
        boolean isCryptFile = true;

        if (inputStream != null) {
            try {
                xmlDocument = xmlBuilder.parse(inputStream);
                isCryptFile = false;
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // 解析成功时流保持打开，由调用方关闭
                if (isCryptFile) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return isCryptFile;
    }

    private static boolean isTextEmpty(String paramString) {
        // A single space counts as empty; longer whitespace does not.
        if (paramString == null || paramString.length() <= 0 || paramString.equals(" ")) {
            return true;
        }

        return false;
    }

    private static InputStream openPlist(
            InputStream inputStream,
            String path,
            AssetManager assetsManager,
            boolean isAssets) throws ParserConfigurationException {
        // Built on the first call only and kept in the static field for all later files.
        if (xmlBuilder == null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            xmlBuilder = factory.newDocumentBuilder();
            factory.setIgnoringComments(true);
            //设置是否略过原文档中的WhiteSpace（空格，换行等空白内容）
            factory.setIgnoringElementContentWhitespace(true);
            factory.setValidating(false);
        }

        // An encrypted file is read again from its path, not from the stream, because that stream
        // is either null or already closed by detectCrypt.
        if (detectCrypt(inputStream)) {
            try {
                String xmlString = null;
                if (isAssets) {
                    xmlString = CryptUtil.deCryptFile2StringFromAssets(path, false, assetsManager);
                } else {
                    xmlString = CryptUtil.deCryptFile2String(path, false);
                }

                // Only a non-empty decrypted string replaces the stream, and it is handed to the
                // parser as UTF-8 bytes.
                if (xmlString != null && xmlString.length() > 0) {
                    inputStream = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
                }

                if (inputStream != null) {
                    try {
                        xmlDocument = xmlBuilder.parse(inputStream);
                    } catch (SAXException e) {
                        e.printStackTrace();
                        //抛此异常时inputStream没有close，所以这里要手动关闭下
                        inputStream.close();
                        return null;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Returns the stream behind the parsed tree, still open for the caller to close, or null
        // when decryption or parsing failed.
        return inputStream;
    }

    private static final Object parseArray(Node node) {
        LinkedHashMap<Object, Object> linkedHashMap = new LinkedHashMap<Object, Object>();
        if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
            NodeList nodeList = node.getChildNodes();
            int length = nodeList.getLength();
            // index counts element children only, so whitespace text nodes between items never use
            // up a key; the third element is always item2.
            int index = 0;

            for (int i = 0; i < length; i++) {
                Node subNode = nodeList.item(i);
                if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = subNode.getNodeName();
                    String nodeValue = subNode.getTextContent();

                    if (nodeName.equals("dict")) {
                        linkedHashMap.put(TAG_ITEM + index, parseDict(subNode));
                    } else if (nodeName.equals(TAG_ARRAY)) {
                        linkedHashMap.put(TAG_ITEM + index, parseArray(subNode));
                    } else {
                        linkedHashMap.put(TAG_ITEM + index, parseCustomValue(nodeName, nodeValue));
                    }

                    index++;
                }
            }
        }

        // Tagged TAG_ARRAY, while parseDict tags its result TAG_DICT. A null or non-element node
        // yields an empty array map.
        return new MteDict(TAG_ARRAY, linkedHashMap);
    }

    private static Object parseCustomValue(String tag, String valueString) {
        Object value = null;
        try {
            if (!isTextEmpty(tag)) {
                if (tag.equals(TAG_INTEGER)) {
                    // Integer.decode accepts signs and hex or octal prefixes, e.g. "0x10" gives
                    // 16; text it cannot read throws and ends up as null through the catch below.
                    value = Integer.decode(valueString);
                } else if (tag.equals(TAG_STRING)) {
                    value = valueString;
                } else if (tag.equals(TAG_TRUE)) {
                    value = new Boolean(true);
                } else if (tag.equals(TAG_FALSE)) {
                    value = new Boolean(false);
                } else if (tag.equals(TAG_DATA)) {
                    // Data payloads are not decoded, so the key maps to null.
                    value = null;
                } else if (tag.equals(TAG_DATE)) {
                    value = strToDate(valueString);
                } else if (tag.equals(TAG_REAL)) {
                    // Real values are kept as their original string, not converted to a number.
                    value = valueString;
                }
            }
        } catch (Exception e) {
        }
        // An unknown tag or any conversion error returns null.
        return value;
    }

    private static final Object parseDict(Node node) {
        NodeList nodeList = node.getChildNodes();
        int length = nodeList.getLength();
        LinkedHashMap<Object, Object> linkedHashMap = new LinkedHashMap<Object, Object>();
        // Holds the text of the most recent key element, and each following value element is
        // stored under it. A value that comes before any key is stored under null. A repeated key
        // replaces the earlier value but keeps its first position in the map.
        String key = null;
        if (length > 0) {
            for (int i = 0; i < length; ++i) {
                Node subNode = nodeList.item(i);
                if (subNode.getNodeType() == Node.ELEMENT_NODE) {
                    String nodeName = subNode.getNodeName();
                    String nodeValue = subNode.getTextContent();
                    if (nodeName.equals("array")) {
                        linkedHashMap.put(key, parseArray(subNode));
                    } else if (nodeName.equals("key")) {
                        key = nodeValue;
                    } else if (!nodeName.equals("dict")) {
                        linkedHashMap.put(key, parseCustomValue(nodeName, nodeValue));
                    } else {
                        linkedHashMap.put(key, parseDict(subNode));
                    }
                }
            }
        }

        return new MteDict(TAG_DICT, linkedHashMap);
    }

    private static Date strToDate(String paramString) {
        if (paramString != null) {
            // Turns an ISO-style timestamp with a T separator and trailing Z into the
            // space-separated pattern below. The Z is dropped, so the time is read in the device's
            // default time zone.
            paramString = paramString.replace("T", " ").replace("Z", "");
        }
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = simpleDateFormat.parse(paramString);
        } catch (ParseException localParseException) {
        }

        // Text that does not match the pattern returns null.
        return date;
    }

    public MteDict parse(String path, AssetManager assetsManager) {
        boolean isAssets = false;
        InputStream inputStream = null;
        File localFile = new File(path);
        // A path that exists on disk takes precedence; anything else is looked up as an asset
        // path.
        if (localFile.exists()) {
            isAssets = false;
            try {
                inputStream = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            isAssets = true;
            if (assetsManager == null) {
                NDebug.e("ERROR: parse plist file: " + path + " failed; file is notexist or assetsManager is null.");
                return null;
            } else {
                try {
                    inputStream = assetsManager.open(path);
                } catch (IOException localIOException) {
                    localIOException.printStackTrace();
                }
            }
        }


        // A stream that failed to open is passed on as null, which sends openPlist to the
        // decryption path, reading by file or asset path.
        try {
            return parse(inputStream, path, assetsManager, isAssets);
        } catch (ParserConfigurationException localParserConfigurationException) {
            localParserConfigurationException.printStackTrace();
        }

        return null;
    }

    private MteDict parse(
            InputStream inputStream,
            String path,
            AssetManager assetsManager,
            boolean isAssets) throws ParserConfigurationException {
        // openPlist may return a different stream holding decrypted bytes, or null; only the
        // returned stream is closed below.
        inputStream = openPlist(inputStream, path, assetsManager, isAssets);
        int index = 0;
        MteDict mteDict = null;

        if (inputStream != null && xmlDocument != null) {
            try {
                xmlDocument.normalize();
                Node node = xmlDocument.getDocumentElement();
                if (node != null) {
                    NodeList nodeList = node.getChildNodes();
                    if (nodeList != null) {
                        int length = nodeList.getLength();
                        for (int i = 0; i < length; ++i) {
                            Node parserNode = nodeList.item(i);
                            String nodeName = parserNode.getNodeName();
                            if (parserNode.getNodeType() == Node.ELEMENT_NODE) {
                                // A top-level array replaces whatever was built so far. Each
                                // top-level dict is appended as item0, item1 and so on into one
                                // array-tagged MteDict, so a root holding a single dict gives an
                                // array map with just item0.
                                if (nodeName.equals("array")) {
                                    mteDict = (MteDict) parseArray(parserNode);
                                } else if (nodeName.equals("dict")) {
                                    if (mteDict == null) {
                                        mteDict = new MteDict();
                                        mteDict.key = TAG_ARRAY;
                                        mteDict.keyValue = new LinkedHashMap<Object, Object>();
                                    }
                                    ((LinkedHashMap<Object, Object>) mteDict.keyValue).put(TAG_ITEM + index, parseDict(parserNode));
                                    index++;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure partway through the walk is printed, and whatever was collected up to
                // that point is returned.
                e.printStackTrace();
            } finally {
                try {
                    // Closes the stream that openPlist left open, whether or not the walk
                    // succeeded.
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return null;
        }
        return mteDict;
    }
}
