/*
 * Stand-in for the image-cropping library's CropImageView, which no registry here serves: only
 * the guideline option that the app passes to CropImage.
 */
package lynx.ios.lock.screen.cropping;

public class CropImageView {

    public enum Guidelines {
        /**
         * The library also has ON_TOUCH and ON.
         */
        OFF
    }
}
