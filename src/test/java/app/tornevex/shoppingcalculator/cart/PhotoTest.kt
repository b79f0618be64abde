/*
 * Tests taking, viewing, retaking, deleting and gallery-picking of item photos in the cart. A
 * camera activity is registered for ACTION_IMAGE_CAPTURE, and each test answers the started
 * intents itself. answerCamera writes a JPEG with a chosen EXIF orientation to the file behind the
 * app's FileProvider URI, then returns RESULT_OK. The gallery path returns a file URI as result
 * data. Outcomes are read back through the repository (the full image row and the item's
 * thumbnail) and from CartFragment's static fields. NATIVE graphics mode gives real JPEG encoding
 * and decoding, which the width and height checks depend on.
 */
package app.tornevex.shoppingcalculator.cart

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.tornevex.shoppingcalculator.AppTest
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.screens.cart.CartFragment
import app.tornevex.shoppingcalculator.utils.ImageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Item photos in the cart. The camera and the gallery are other apps: the test answers their
 * intents as they would, the camera by writing a JPEG at EXTRA_OUTPUT.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTest : AppTest() {

    /** FileProvider keeps its roots in a static cache; each test has other external-files dirs. */
    @Before
    fun clearFileProviderCache() {
        // sCache is private and static, so reflection with get(null) reaches the one map shared by
        // all FileProvider instances.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /** Installs a camera app, starts the app and adds one 10.00 item with the calculator. */
    private fun cartWithItem(grantCamera: Boolean = true): MainActivity {
        // Skipped when grantCamera is false, so the app has to request the permission itself.
        if (grantCamera) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        // The activity plus a DEFAULT-category filter for ACTION_IMAGE_CAPTURE give the app's
        // capture intent something to resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val activity = startMain()
        for (id in listOf(R.id.button1, R.id.button0, R.id.addButton)) {
            activity.findViewById<View>(id).performClick()
        }
        idle()
        return activity
    }

    private fun MainActivity.rowImage(): ImageView {
        val list = findViewById<RecyclerView>(R.id.cartRecyclerView)
        // Measuring and laying out the list creates the view holder for the first row, whose image
        // view is returned.
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.cartItemImage)
    }

    /**
     * Writes a blank width × height JPEG at quality 90. It then stores the given EXIF orientation
     * tag in the file.
     */
    private fun jpeg(file: File, width: Int, height: Int, orientation: Int) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        ExifInterface(file.absolutePath).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            saveAttributes()
        }
    }

    /** Answers the started camera intent: a JPEG at its output, then RESULT_OK. */
    private fun MainActivity.answerCamera(width: Int, height: Int, orientation: Int): File {
        // Takes the next intent the app started for a result. If nothing was started, the .intent
        // access below throws.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        val output = started.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The URI must come from the app's FileProvider and name the file kept in
        // CartFragment.itemImageFile. The JPEG is then written where the app will read it.
        assertEquals("app.tornevex.shoppingcalculator.fileprovider", output.authority)
        val file = CartFragment.itemImageFile!!
        assertEquals(file.name, output.lastPathSegment)
        jpeg(file, width, height, orientation)
        // RESULT_OK is delivered with no data, because the image was written to EXTRA_OUTPUT.
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        return file
    }

    private fun storedImage(): Bitmap? {
        // Reads the cart list's first item, then its image row by list id and item id. Returns
        // null when no image row exists.
        val item = io { repo.getShoppingListByListId(app.cartListId) }!!.shoppingItems[0]
        return io { repo.getItemImageByListIdAndItemId(item.listId!!, item.id) }
            ?.let { ImageUtil.byteArrayToBitmap(it.image) }
    }

    /**
     * The thumbnail is stored on the item itself, not in the image table.
     */
    private fun storedThumbnail() =
        io { repo.getShoppingListByListId(app.cartListId) }!!.shoppingItems[0].thumbnail

    @Test
    fun photoTakenIsStoredUprightWithThumbnail() {
        val activity = cartWithItem()

        activity.rowImage().performClick()
        // A 40 × 20 photo tagged to be turned 90°.
        val file = activity.answerCamera(40, 20, ExifInterface.ORIENTATION_ROTATE_90)

        // Turned a quarter per its EXIF: 40x20 as stored, 20x40 upright
        val large = storedImage()!!
        // Turning 40 wide by 20 high a quarter gives 20 wide by 40 high.
        assertEquals(20, large.width)
        assertEquals(40, large.height)
        assertNotNull(storedThumbnail())
        assertNotNull((activity.currentFragment as CartFragment).viewModel.cartItems[0].thumbnail)
        // Once stored, the camera's output file is gone and the tapped-item static is reset.
        assertFalse(file.exists())
        assertNull(CartFragment.tappedImageItem)
    }

    @Test
    fun photoWithoutCameraPermissionOnlyAsksForIt() {
        val activity = cartWithItem(grantCamera = false)

        activity.rowImage().performClick()
        idle()

        // Only the permission request is started. The second null shows no capture intent followed
        // it.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.intent.action)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(CartFragment.CAMERA_PERMISSION, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
    }

    @Test
    fun photoIsViewedRetakenAndDeleted() {
        var activity = cartWithItem()
        activity.rowImage().performClick()
        activity.answerCamera(40, 20, ExifInterface.ORIENTATION_NORMAL)

        // View: the stored image full screen, also after a rotation; done closes it
        activity.rowImage().performClick()
        idle()
        activity = rotate()
        // After rotation, the dialog fragment is found by its tag in the new fragment's manager.
        // Its width of 40 is the stored upright image.
        var dialog = (activity.currentFragment.parentFragmentManager.findFragmentByTag("ViewImageDialog") as DialogFragment).requireDialog()
        assertTrue(dialog.isShowing)
        assertEquals(40, (dialog.findViewById<ImageView>(R.id.imageView).drawable.intrinsicWidth))
        dialog.findViewById<View>(R.id.done).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertNull(CartFragment.tappedImageItem)

        // Retake replaces the stored image
        activity.rowImage().performClick()
        idle()
        // Retake from the dialog starts the camera again, for a 30 × 30 photo.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.retakeCartItemImage).performClick()
        activity.answerCamera(30, 30, ExifInterface.ORIENTATION_NORMAL)
        // The width of 30 shows the 40 × 20 image was replaced.
        assertEquals(30, storedImage()!!.width)

        // Delete asks first: cancel keeps the photo, OK removes it
        activity.rowImage().performClick()
        idle()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.delete).performClick()
        // Cancelling the confirmation leaves both the dialog and the image in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(dialog.isShowing)
        assertNotNull(storedImage())
        dialog.findViewById<View>(R.id.delete).performClick()
        // Confirming removes the image row and the thumbnail, and closes the dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertNull(storedImage())
        assertNull(storedThumbnail())

        // With no photo the row's tap goes to the camera again
        activity.rowImage().performClick()
        // With no photo left, the row tap again starts the capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
            shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun photoPickedFromGalleryIsStored() {
        val activity = cartWithItem()
        activity.rowImage().performClick()
        activity.answerCamera(40, 20, ExifInterface.ORIENTATION_NORMAL)

        activity.rowImage().performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // Choosing the gallery closes the dialog before the pick intent starts.
        dialog.findViewById<View>(R.id.pickPhoto).performClick()
        idle()
        assertFalse(dialog.isShowing)

        val started = shadowOf(activity).nextStartedActivityForResult
        // The started intent carries the GET_CONTENT request inside EXTRA_INTENT, as a chooser
        // does.
        val pick = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
        val picked = File(app.cacheDir, "picked.jpg")
        jpeg(picked, 16, 24, ExifInterface.ORIENTATION_NORMAL)
        // The picked file's URI is returned as result data, as a gallery app would.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        idle()

        val large = storedImage()!!
        assertEquals(16, large.width)
        assertEquals(24, large.height)
        // The thumbnail keeps the 24-pixel height of the 16 × 24 source.
        assertEquals(24, ImageUtil.byteArrayToBitmap(storedThumbnail()!!).height)
        // Unlike the camera's output file, the picked file is left in place.
        assertTrue(picked.exists())
    }
}
