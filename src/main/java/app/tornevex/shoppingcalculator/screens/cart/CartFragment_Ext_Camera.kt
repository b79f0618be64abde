/*
 * Captures or receives a photo for a cart item and stores it as a large image plus a thumbnail.
 * takePhoto checks the camera permission. startCameraActivityForResult creates an empty temp file,
 * keeps its content uri and File in CartFragment.itemImageUri and itemImageFile, and launches the
 * capture with request code CAMERA. saveItemImage decodes from itemImageUri, rotates using the
 * file when one is set, and hands both sizes for CartFragment.tappedImageItem to the view model;
 * it saves nothing unless the uri and that item are set.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import app.tornevex.shoppingcalculator.database.ItemImageEntity
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.utils.ImageUtil

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import timber.log.Timber

/**
 * requestCode only decides whether the temp file is deleted. The tapped item must have a listId,
 * which is dereferenced with !!.
 */
fun CartFragment.saveItemImage(requestCode: Int) {
    // Rotation reads the camera's file; a picked image (a uri without a file) is kept as decoded.
    if (null != CartFragment.itemImageUri) {
        val imageBitmap = getBitmapFromUri(CartFragment.itemImageUri!!)
        val rotatedBitmap = CartFragment.itemImageFile?.let { ImageUtil.rotateImage(imageBitmap, it) } ?: imageBitmap
        // Both sizes come from the same rotated bitmap, so they share one orientation.
        val largeBitmap = ImageUtil.getLargeImage(rotatedBitmap)
        val thumbnailBitmap = ImageUtil.getThumbnailImage(rotatedBitmap)

        CartFragment.tappedImageItem?.let {
            val largeImageByteArray = ImageUtil.bitmapToByteArrayForLarge(largeBitmap)
            Timber.d("large byteArray.size: " + largeImageByteArray.size)

            val byteArray = ImageUtil.bitmapToByteArrayForThumbnail(thumbnailBitmap)
            // The thumbnail is set on the item entity itself, while the large bytes go into a
            // separate ItemImageEntity keyed by the item's listId and id. A single updateItem call
            // receives both.
            it.thumbnail = byteArray
            Timber.d("thumbnail byteArray.size: " + byteArray.size)

            val itemImage = ItemImageEntity(
                it.listId!!,
                it.id,
                largeImageByteArray
            )

            this.viewModel.updateItem(it, itemImage)

            // CAMERA is the capture started below; only its temp file is deleted, and a failure is
            // just logged.
            if (requestCode == CartFragment.CAMERA) {
                try {
                    CartFragment.itemImageFile!!.delete()
                    Timber.d("Temp file [" + CartFragment.itemImageFile?.path + "] is deleted.")
                } catch (e: Exception) {
                    Timber.d("Unable to delete temp file: " + e)
                }
            }
        }
    }
}

/**
 * API 28 and later decode through ImageDecoder; older versions use
 * MediaStore.Images.Media.getBitmap. The fragment must be attached, since activity is dereferenced
 * with !!.
 */
fun CartFragment.getBitmapFromUri(uri: Uri): Bitmap {
    val imageBitmap: Bitmap

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val source: ImageDecoder.Source =
            ImageDecoder.createSource(activity!!.contentResolver, uri)
        imageBitmap = ImageDecoder.decodeBitmap(source)
    } else {
        imageBitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, uri)
    }

    return imageBitmap
}

fun CartFragment.takePhoto() {
    // Runtime permission exists only from API 23. When it is missing, this tap only requests it
    // with CAMERA_PERMISSION and does not start the camera.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val cameraPermission = Manifest.permission.CAMERA

        if (ContextCompat.checkSelfPermission(
                activity!!,
                cameraPermission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCameraActivityForResult()
        } else {
            ActivityCompat.requestPermissions(
                activity!!,
                arrayOf(cameraPermission),
                CartFragment.CAMERA_PERMISSION
            )
        }
    } else {
        startCameraActivityForResult()
    }
}

/**
 * If no app handles ACTION_IMAGE_CAPTURE or the file cannot be created, nothing is launched, the
 * shared fields keep their earlier values and the user gets no message.
 */
fun CartFragment.startCameraActivityForResult() {
    Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
        // Ensure that there's a camera activity to handle the intent
        takePictureIntent.resolveActivity(activity!!.packageManager)?.also {
            // Create the File where the photo should go
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                null
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                CartFragment.itemImageUri = FileProvider.getUriForFile(
                    activity!!.baseContext,
                    "app.tornevex.shoppingcalculator.fileprovider",
                    it
                )
                CartFragment.itemImageFile = it

                // With EXTRA_OUTPUT, the camera app writes the full-size photo to this uri, which
                // is why saveItemImage reads the image from itemImageUri.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, CartFragment.itemImageUri)
                startActivityForResult(takePictureIntent, CartFragment.CAMERA)
            }
        }
    }
}

fun CartFragment.createImageFile(): File {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // getExternalFilesDir returns null when external storage is unavailable, and then the !!
    // throws. Only an IOException from this function is caught by startCameraActivityForResult.
    val storageDir: File = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

    Timber.d("timeStamp: $timeStamp, storageDir: $storageDir")

    // The name is PNG_, the yyyyMMdd_HHmmss timestamp and an underscore, then a generated unique
    // part and .png. The file starts out empty.
    return File.createTempFile(
        "PNG_${timeStamp}_",
        ".png",
        storageDir
    )
}

/**
 * Only asks the view model to fetch the item's image; nothing is displayed here.
 */
fun CartFragment.showViewImageDialog(tappedImageItem: ShoppingItemEntity) {
    this.viewModel.fetchItemImage(tappedImageItem)
}
