package com.talralor.genme.callerix.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.renvozo.library.application.BaseApplication;
import com.talralor.genme.bean.UploadImgBean;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import testing.ShadowNativeLibraryLoader;

/**
 * AI detection before upload: photos go through the image kit's face detector; with the engine's
 * stand-in (it finds no face) a photo that needs a face is held back, and so is one that can't be read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = Application.class, instrumentedPackages = {"com.renvozo.mtimagekit", "libloader"},
        shadows = ShadowNativeLibraryLoader.class)
public class FaceCheckBeforeUploadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    private List<UploadImgBean>[] check(boolean needFace, UploadImgBean... beans) throws Exception {
        @SuppressWarnings("unchecked") List<UploadImgBean>[] result = new List[2];
        CountDownLatch done = new CountDownLatch(1);
        new BaseFaceViewModel().filterInvalidFaceData(needFace, Arrays.asList(beans), (enable, filtered) -> {
            result[0] = enable;
            result[1] = filtered;
            done.countDown();
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    private UploadImgBean photo() throws Exception {
        File file = tmp.newFile("photo.png");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xC8A08C);
        ImageIO.write(image, "png", file);
        UploadImgBean bean = new UploadImgBean();
        bean.setOriginImgPath(file.getPath());
        return bean;
    }

    @Test
    public void photoWithoutAFaceIsHeldBackWhenAFaceIsNeeded() throws Exception {
        UploadImgBean photo = photo();
        List<UploadImgBean>[] result = check(true, photo);
        assertEquals(0, result[0].size());
        assertEquals(Arrays.asList(photo), result[1]);
    }

    @Test
    public void unreadablePhotoIsHeldBackAndReadableOnePassesWithoutFaceCheck() throws Exception {
        UploadImgBean photo = photo();
        UploadImgBean missing = new UploadImgBean();
        missing.setOriginImgPath(new File(tmp.getRoot(), "gone.jpg").getPath());
        missing.setCompressPath("");
        List<UploadImgBean>[] result = check(false, photo, missing);
        assertEquals(Arrays.asList(photo), result[0]);
        assertEquals(Arrays.asList(missing), result[1]);
    }
}
