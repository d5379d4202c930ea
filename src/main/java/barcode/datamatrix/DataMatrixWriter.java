/*
 * Encodes a text string as a Data Matrix symbol and draws it onto a BitmapCanvas. encode validates
 * the request and reads the shape and size hints. It then runs the text through high-level
 * encoding, symbol-size lookup, error correction and module placement. buildMatrix wraps the
 * placed data bits in alternating and solid border rows and columns, and renderMatrix scales the
 * finished module grid to the requested size.
 */
package barcode.datamatrix;

import a7.ByteMatrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Map;

import app.bits.BitmapCanvas;

import w6.ErrorCorrectionEncoder;
import w6.HighLevelEncoder;
import w6.SymbolInfo;
import w6.SymbolPlacer;

public final class DataMatrixWriter implements Writer {

    /**
     * Scales by the largest whole factor that fits both axes and centres the result; e.g. a 10x10
     * matrix asked for 25x30 gives multiple min(2,3)=2, offsetX (25-20)/2=2 and offsetY
     * (30-20)/2=5 on a 25x30 canvas. If either requested side is smaller than the matrix, the
     * canvas is exactly the matrix size, the factor is 1 and there is no offset.
     */
    private static BitmapCanvas renderMatrix(ByteMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int matchWidth = Math.max(width, matrixWidth);
        int matchHeight = Math.max(height, matrixHeight);
        int multiple = Math.min(matchWidth / matrixWidth, matchHeight / matrixHeight);
        int offsetX = (matchWidth - (matrixWidth * multiple)) / 2;
        int offsetY = (matchHeight - (matrixHeight * multiple)) / 2;
        BitmapCanvas canvas;
        if (height < matrixHeight || width < matrixWidth) {
            canvas = new BitmapCanvas(matrixWidth, matrixHeight);
            offsetX = 0;
            offsetY = 0;
        } else {
            canvas = new BitmapCanvas(width, height);
        }
        canvas.clear();
        for (int y = 0; y < matrixHeight; ++y) {
            // startY holds the horizontal pixel position; it restarts at offsetX for each row
            // while offsetY advances one module height per row.
            int startY = offsetX;
            for (int x = 0; x < matrixWidth; ++x) {
                if (matrix.get(x, y) == 1) {
                    canvas.fillRect(startY, offsetY, multiple, multiple);
                }
                startY += multiple;
            }
            offsetY += multiple;
        }
        return canvas;
    }

    /**
     * Copies the placer's data bits into a full symbol grid. Before the first row of each data
     * region it writes a top row alternating set/unset, starting set. Each region's columns are
     * preceded by a set module and followed by one that alternates by row, and an all-set row
     * follows each region's last row. x and y count output modules, so they run ahead of col and
     * row by the border modules inserted.
     */
    private static BitmapCanvas buildMatrix(SymbolPlacer placer, SymbolInfo info, int width, int height) {
        int cols = info.getDataRegionWidth();
        int rows = info.getDataRegionHeight();
        ByteMatrix matrix = new ByteMatrix(info.getSymbolWidth(), info.getSymbolHeight());
        int y = 0;
        for (int row = 0; row < rows; ++row) {
            if (row % info.dataRegionHeight == 0) {
                int x = 0;
                for (int col = 0; col < info.getSymbolWidth(); ++col) {
                    matrix.set(x, y, col % 2 == 0);
                    ++x;
                }
                ++y;
            }
            int x = 0;
            for (int col = 0; col < cols; ++col) {
                if (col % info.dataRegionWidth == 0) {
                    matrix.set(x, y, true);
                    ++x;
                }
                matrix.set(x, y, placer.getBit(col, row));
                ++x;
                if (col % info.dataRegionWidth == info.dataRegionWidth - 1) {
                    matrix.set(x, y, row % 2 == 0);
                    ++x;
                }
            }
            ++y;
            if (row % info.dataRegionHeight == info.dataRegionHeight - 1) {
                int bottomX = 0;
                for (int col = 0; col < info.getSymbolWidth(); ++col) {
                    matrix.set(bottomX, y, true);
                    ++bottomX;
                }
                ++y;
            }
        }
        return renderMatrix(matrix, width, height);
    }

    @Override
    public BitmapCanvas encode(String contents, BarcodeFormat format,
                               int width, int height, Map<EncodeHintType, ?> hints) {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            shape = (SymbolShapeHint) hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (shape == null) {
                shape = SymbolShapeHint.FORCE_NONE;
            }
            minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            if (minSize == null) {
                minSize = null;
            }
            maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
            if (maxSize == null) {
                maxSize = null;
            }
        }
        // The message length picks the symbol size, and the same shape and size hints are passed
        // to both the encoding and the lookup.
        String message = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);
        SymbolInfo symbolInfo = SymbolInfo.lookup(message.length(), shape, minSize, maxSize, true);
        String codewords = ErrorCorrectionEncoder.encodeEcc(message, symbolInfo);
        SymbolPlacer placer = new SymbolPlacer(codewords,
                symbolInfo.getDataRegionWidth(),
                symbolInfo.getDataRegionHeight());
        placer.place();
        return buildMatrix(placer, symbolInfo, width, height);
    }
}
