/*
 * Prepares pictures for storing and showing. A photo bitmap is turned upright, scaled down to a
 * large copy and a thumbnail, and encoded as JPEG bytes; stored bytes decode back into bitmaps.
 * rotateImage, the two scale methods and the two encode methods chain in that order, each taking
 * the previous result. The helpers also make circular drawables from a resource or a bitmap and
 * resolve theme colour attributes. The drawable helpers read resources through
 * MainApplication.instance, so they need that instance to be set.
 */
package app.tornevex.shoppingcalculator.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import app.tornevex.shoppingcalculator.MainApplication
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.math.max

object ImageUtil {
    // Longest side in pixels of the image kept in item_images and of the row thumbnail
    private const val LARGE_IMAGE_SIZE = 1024
    private const val THUMBNAIL_IMAGE_SIZE = 128
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale; the thumbnail is encoded at the lower
     * value.
     */
    private const val LARGE_IMAGE_QUALITY = 80
    private const val THUMBNAIL_IMAGE_QUALITY = 70

    fun getRoundedBitmapDrawabe(resId: Int): RoundedBitmapDrawable {
        val resources = MainApplication.instance.resources
        return convertBitmapToRoundedDrawable(BitmapFactory.decodeResource(resources, resId))
    }

    fun convertBitmapToRoundedDrawable(bitmap: Bitmap): RoundedBitmapDrawable {
        val drawable = RoundedBitmapDrawableFactory.create(MainApplication.instance.resources, bitmap)
        // A circular drawable uses a corner radius of half the shorter side, so a non-square
        // bitmap shows as a circle cut from its middle.
        drawable.isCircular = true
        return drawable
    }

    // Turns the bitmap upright according to the EXIF orientation stored in the photo file. From
    // API 28 the bitmap comes from ImageDecoder, which has applied that orientation already.
    fun rotateImage(bitmap: Bitmap, file: File): Bitmap {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return bitmap
        val orientation = ExifInterface(file.absolutePath)
            .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Only the three plain rotations turn the bitmap. Normal, mirrored and transposed
        // orientations return it unchanged.
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        // Filtering smooths the turned pixels; for 90 and 270 degrees the result's width and
        // height are swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    fun getLargeImage(bitmap: Bitmap) = scaleDown(bitmap, LARGE_IMAGE_SIZE)

    fun getThumbnailImage(bitmap: Bitmap) = scaleDown(bitmap, THUMBNAIL_IMAGE_SIZE)

    private fun scaleDown(bitmap: Bitmap, maxSize: Int): Bitmap {
        val longest = max(bitmap.width, bitmap.height)
        // A bitmap already within the limit comes back as the same instance, so the result may be
        // the input itself.
        if (longest <= maxSize) return bitmap
        // Both sides scale by maxSize/longest with integer division, which keeps the aspect ratio:
        // 4000x3000 with 1024 gives 1024x768. The floor of 1 keeps a sliver such as 3000x2 from
        // reaching a zero height.
        val width = max(1, bitmap.width * maxSize / longest)
        val height = max(1, bitmap.height * maxSize / longest)
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    fun bitmapToByteArrayForLarge(bitmap: Bitmap) = compress(bitmap, LARGE_IMAGE_QUALITY)

    fun bitmapToByteArrayForThumbnail(bitmap: Bitmap) = compress(bitmap, THUMBNAIL_IMAGE_QUALITY)

    private fun compress(bitmap: Bitmap, quality: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        return stream.toByteArray()
    }

    /**
     * Decodes at full size with no sampling, so a stored large image comes back at its stored
     * dimensions.
     */
    fun byteArrayToBitmap(byteArray: ByteArray): Bitmap =
        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)

    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        // With resolveRefs true, references are followed to the final value. If the theme lacks
        // the attribute, data keeps its initial 0.
        context.theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }
}
