/*
 * Shows a shopping item's stored image full screen with buttons to delete, retake, pick another or
 * finish. Each button calls the matching listener method on the target fragment and then closes
 * the viewer. Delete first asks for confirmation in an alert, and cancelling leaves the viewer
 * open. The image bytes come from the arguments and are decoded in updateImage, which needs the
 * view to exist first. The photo handling itself is left to the listener.
 */
package app.tornevex.shoppingcalculator.screens.cart.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.database.ItemImageEntity
import app.tornevex.shoppingcalculator.database.ShoppingItemEntity
import app.tornevex.shoppingcalculator.utils.ImageUtil
import timber.log.Timber

class ViewImageDialogFragment() : DialogFragment() {
    // The item and its image are kept in the arguments and the listener as the target fragment,
    // so the fragment manager can re-create the viewer after a rotation or a process restore.
    val shoppingItem: ShoppingItemEntity
        get() = requireArguments().getSerializable("shoppingItem") as ShoppingItemEntity
    val itemImage: ItemImageEntity
        get() = requireArguments().getSerializable("itemImage") as ItemImageEntity
    val listener: DialogListener
        get() = targetFragment as DialogListener

    /**
     * The listener is cast to Fragment, so only a Fragment that implements DialogListener can be
     * passed.
     */
    constructor(shoppingItem: ShoppingItemEntity, itemImage: ItemImageEntity, listener: DialogListener) : this() {
        arguments = bundleOf("shoppingItem" to shoppingItem, "itemImage" to itemImage)
        setTargetFragment(listener as Fragment, 0)
    }

    /**
     * Nullable because it is set only in onCreateView. Before that, updateImage throws on the !!
     * access.
     */
    private var imageView: ImageView? = null

    /**
     * Implemented by the target fragment. Each call is followed by dismiss, so the listener runs
     * just before the viewer closes.
     */
    interface DialogListener {
        fun onPickPhoto()
        fun onRetakePhoto()
        fun onDonePhoto()
        fun onDeletePhoto()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.dialog_fragment_view_image, container,
            false
        )

        view.findViewById<ImageView>(R.id.delete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(getContext())
                val message = resources.getString(R.string.delete_confirm_message)
                builder.setMessage(message)
                builder.setPositiveButton(
                    R.string.ok,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            // Deletion runs only on the positive button, and the viewer closes
                            // after it.
                            listener.onDeletePhoto()
                            dismiss()
                        }
                    })
                builder.setNegativeButton(R.string.confirm_cancel,
                    object : DialogInterface.OnClickListener {
                        // The alert closes itself on the negative button and the viewer stays
                        // open.
                        override fun onClick(di: DialogInterface, i: Int) {
                        }
                    })
                builder.show()
            }
        })

        view.findViewById<TextView>(R.id.done).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onDonePhoto()
                dismiss()
            }
        })

        imageView = view.findViewById(R.id.imageView)

        // Called only after imageView is assigned, since updateImage dereferences it.
        updateImage()

        view.findViewById<ImageView>(R.id.retakeCartItemImage).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                listener.onRetakePhoto()
                dismiss()
            }
        })

        // A separate listener class that also calls the listener and then dismisses.
        view.findViewById<ImageView>(R.id.pickPhoto).setOnClickListener(PickPhotoClickListener(this))

        return view
    }

    /**
     * Decodes the bytes from the arguments on each call, so calling it again shows the same stored
     * image unless the arguments are replaced.
     */
    fun updateImage() {
        Timber.d("full image byte size = " + itemImage.image.size)
        imageView!!.setImageBitmap(ImageUtil.byteArrayToBitmap(itemImage.image))
    }

    override fun onStart() {
        super.onStart()

        // Stretches the dialog window to the full screen once it exists. This is skipped when
        // there is no dialog or window.
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onResume() {
        Timber.d("onResume")
        super.onResume()
    }
}
