/*
 * Builds the launch intent and reads back the result for one of two system pickers, chosen by
 * variant: 0 drives a camera capture into a caller-supplied file URI, and any other value opens
 * the document picker for files or a folder tree. createIntent and parseResult cast the same input
 * to CameraContractInput or DocumentPickerInput by the same variant test, so the input type must
 * match the variant. parseResult turns the returned intent into a success holding media-typed URIs
 * or FileSystemPath objects, or into a cancelled marker, and takes persistable permission on each
 * picked document URI through the React context held by module.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import expo.modules.filesystem.FileSystemDirectory;
import expo.modules.filesystem.FileSystemFile;
import expo.modules.filesystem.FileSystemPath;
import expo.modules.imagepicker.CameraType;
import expo.modules.imagepicker.ImagePickerOptions;
import expo.modules.imagepicker.MediaType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

public final class MediaPickerContract implements ResultContract {

    /**
     * 0 selects the camera and any other value the document picker, in both createIntent and
     * parseResult.
     */
    public final int variant;
    /**
     * Source of the React context that parseResult uses for content-resolver access.
     */
    public final AppModule module;

    public MediaPickerContract(AppModule appModule, int variant) {
        this.variant = variant;
        this.module = appModule;
    }

    @Override
    public final Intent createIntent(Context context, Serializable input) {
        switch (variant) {
            case 0:
                CameraContractInput cameraInput = (CameraContractInput) input;
                ImagePickerOptions options = cameraInput.options;
                Intent intent =
                        new Intent(options.getNativeMediaTypes().toCameraIntentAction())
                                .putExtra("output", Uri.parse(cameraInput.fileUri));
                // The read and write URI grants let the camera app write to the output URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Only the video capture action gets videoMaxDuration as its duration limit extra.
                if (Objects.equals(options.getNativeMediaTypes().toCameraIntentAction(), "android.media.action.VIDEO_CAPTURE")) {
                    intent.putExtra("android.intent.extra.durationLimit", options.getVideoMaxDuration());
                }
                // Several lens extras are set together: FRONT sets the front-facing keys, and any
                // other camera type sets the back-facing ones.
                if (options.getCameraType() == CameraType.FRONT) {
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                } else {
                    intent.putExtra("android.intent.extras.LENS_FACING_BACK", 1);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false);
                }
                return intent;
            default:
                DocumentPickerInput pickerInput = (DocumentPickerInput) input;
                List mimeTypes = pickerInput.mimeTypes;
                Intent pickerIntent;
                if (pickerInput.pickerType == PickerType.FILE) {
                    pickerIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    String mimeType = (String) CollectionUtils.firstOrNull(mimeTypes);
                    if (mimeType == null) {
                        mimeType = "*/*";
                    }
                    pickerIntent.setType(mimeType);
                    // Several types go in the MIME_TYPES extra: for image/png and application/pdf
                    // the intent type is image/png and the extra holds both.
                    if (mimeTypes.size() > 1) {
                        pickerIntent.putExtra("android.intent.extra.MIME_TYPES", (String[]) mimeTypes.toArray(new String[0]));
                    }
                    pickerIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", pickerInput.allowMultiple);
                } else {
                    // Any other picker type asks for a directory tree; MIME types and multiple
                    // selection are not set for it.
                    pickerIntent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                }
                // The starting location is passed for both picker types.
                pickerIntent.putExtra("android.provider.extra.INITIAL_URI", pickerInput.initialUri);
                return pickerIntent;
        }
    }

    @Override
    public final Object parseResult(Serializable input, int resultCode, Intent intent) {
        Object result = null;
        switch (variant) {
            case 0:
                CameraContractInput cameraInput = (CameraContractInput) input;
                // Any code but RESULT_CANCELED counts as success, with the file already written at
                // fileUri.
                if (resultCode == Activity.RESULT_CANCELED) {
                    result = CameraCancelled.INSTANCE;
                } else {
                    Uri uri = Uri.parse(cameraInput.fileUri);
                    // The React context is read at result time and is needed for the content
                    // resolver that looks up the media type.
                    Context context = module.getAppContext().reactContextRef.get();
                    if (context != null) {
                        ContentResolver contentResolver = context.getContentResolver();
                        MediaType mediaType = MediaTypeUtils.getMediaType(contentResolver, uri);
                        // The camera success list always holds exactly one pair of media type and
                        // URI.
                        result = new CameraSuccess(CollectionFactory.listOf(new Pair(mediaType, uri)));
                    } else {
                        // If illegalState returns, result stays null and null is returned.
                        AlarmErrors.illegalState("React Application Context is null");
                    }
                }
                return result;
            default:
                PickerType pickerType = ((DocumentPickerInput) input).pickerType;
                // A null intent counts as a cancel even when the result code reports success.
                if (resultCode == Activity.RESULT_CANCELED || intent == null) {
                    result = DocumentPickerCancelled.INSTANCE;
                } else {
                    // Keep only the read/write URI permission bits.
                    int permissionFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    ClipData clipData = intent.getClipData();
                    // Without ClipData the single result is read from getData.
                    if (clipData == null) {
                        Uri data = intent.getData();
                        if (data != null) {
                            Context context = module.getAppContext().reactContextRef.get();
                            if (context == null) {
                                AlarmErrors.illegalState("React Application Context is null");
                                return null;
                            }
                            ContentResolver contentResolver = context.getContentResolver();
                            // Permission is taken only when a data URI is present.
                            contentResolver.takePersistableUriPermission(data, permissionFlags);
                        }
                        int ordinal = pickerType.ordinal();
                        // Ordinal 0 gives a file path and 1 a directory; a missing data URI is
                        // replaced by Uri.EMPTY, so success is still reported with an empty-URI
                        // path.
                        FileSystemPath path = ordinal != 0 ? ordinal != 1 ? null : new FileSystemDirectory(Objects.requireNonNull(data == null ? Uri.EMPTY : data), 0) : new FileSystemFile(Objects.requireNonNull(data == null ? Uri.EMPTY : data), 0);
                        // Any other ordinal reaches noBranchMatched, and null is returned if that
                        // call returns.
                        if (path == null) {
                            WhenErrors.noBranchMatched();
                            return null;
                        }
                        result = new DocumentPickerSuccess(CollectionFactory.listOf(path));
                    } else {
                        ArrayList paths = new ArrayList();
                        int itemCount = clipData.getItemCount();
                        // Items without a URI are skipped, so a ClipData with no URIs still yields
                        // a success with an empty list.
                        for (int index = 0; index < itemCount; index++) {
                            Uri uri = clipData.getItemAt(index).getUri();
                            if (uri != null) {
                                // The context is looked up again for each item; if it is null
                                // partway through, the paths collected so far are dropped and null
                                // is returned.
                                Context context = module.getAppContext().reactContextRef.get();
                                if (context == null) {
                                    AlarmErrors.illegalState("React Application Context is null");
                                    return null;
                                }
                                ContentResolver contentResolver = context.getContentResolver();
                                contentResolver.takePersistableUriPermission(uri, permissionFlags);
                                int itemOrdinal = pickerType.ordinal();
                                // Each item is wrapped as a file or directory by the same ordinal
                                // rule as the single-URI branch.
                                FileSystemPath itemPath = itemOrdinal != 0 ? itemOrdinal != 1 ? null : new FileSystemDirectory(uri, 0) : new FileSystemFile(uri, 0);
                                if (itemPath == null) {
                                    WhenErrors.noBranchMatched();
                                    return null;
                                }
                                paths.add(itemPath);
                            }
                        }
                        result = new DocumentPickerSuccess(paths);
                    }
                }
                return result;
        }
    }
}
