/*
 * Rebuilds objects from a Parcel for a set of media, session-token, plugin-description and holder
 * types, with one integer fixed at construction choosing which type both createFromParcel and
 * newArray produce. Each branch reads fields in a fixed order, so that order must match how the
 * object was written, and a mismatch shifts every later read. Types 0 to 9 map to specific classes
 * and any other value falls through to ParcelImpl in both methods, so the two switches must be
 * edited together.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import binder.MediaSessionBinder;
import binder.MediaSessionProxy;
import binder.SessionConstants;
import binder.SessionTokenHolder;

import com.vivo.adloadsdk.loader.PluginActivityInfo;
import com.vivo.adloadsdk.loader.PluginInfo;
import com.vivo.adloadsdk.loader.PluginReceiverInfo;
import com.vivo.adloadsdk.manager.entity.PluginBrief;

import holder.ParcelIntHolder;

import android.support.v4.media.session.MediaSessionHelper;

import java.util.ArrayList;

/**
 * Creator shared by several parcelable types; the type passed to the constructor selects which one is built.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    /**
     * Set once per instance and final, so one creator instance only ever serves a single type.
     */
    public final int type;

    public TypedParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Stays null in the token branch when the parcel carries no binder, which gives a holder
        // with no session.
        MediaSessionBinder mediaSessionBinder = null;
        // Loop counter for the list-reading branches; it starts at zero on each call and only one
        // branch runs per call, so the plugin and brief loops never share a count.
        int i = 0;
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 1:
                // The framework MediaDescription is read first; if it comes back null, the result
                // is null rather than an empty compat object.
                Parcelable.Creator creator = MediaDescription.CREATOR;
                MediaDescription mediaDescription = (MediaDescription) creator.createFromParcel(parcel);
                if (mediaDescription == null) {
                    return null;
                }
                String mediaId = MediaDescriptionHelper.getMediaId(mediaDescription);
                CharSequence title = MediaDescriptionHelper.getTitle(mediaDescription);
                CharSequence subtitle = MediaDescriptionHelper.getSubtitle(mediaDescription);
                CharSequence description = MediaDescriptionHelper.getDescription(mediaDescription);
                Bitmap icon = MediaDescriptionHelper.getIcon(mediaDescription);
                Uri iconUri = MediaDescriptionHelper.getIconUri(mediaDescription);
                Bundle extras = MediaDescriptionHelper.getExtras(mediaDescription);
                // The extras bundle is passed through MediaSessionHelper.unparcel before any key
                // is read or removed.
                if (extras != null) {
                    extras = MediaSessionHelper.unparcel(extras);
                }
                Uri uri = extras != null ? (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI") : null;
                if (uri != null) {
                    // A bundle holding only the media URI and the null flag stood for no extras at all
                    if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                        extras = null;
                    } else {
                        extras.remove("android.support.v4.media.description.MEDIA_URI");
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                    }
                }
                // A URI found in extras wins; the description's own media URI is used only when
                // extras lacked one.
                Uri mediaUri = uri != null ? uri : MediaDescriptionUriHelper.getMediaUri(mediaDescription);
                MediaDescriptionCompat mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle, description, icon, iconUri, extras, mediaUri);
                mediaDescriptionCompat.i = mediaDescription;
                return mediaDescriptionCompat;
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // The int is read before the float, in the order the constructor takes them;
                // swapping the reads would misread both values.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 4:
                SessionTokenHolder sessionTokenHolder = new SessionTokenHolder();
                IBinder readStrongBinder = parcel.readStrongBinder();
                int flags = SessionConstants.interfaceFlags;
                if (readStrongBinder != null) {
                    // A binder that lives in this process returns its session object from
                    // queryLocalInterface, and that object is used directly. A remote binder, or a
                    // local interface of another type, is wrapped in a proxy that holds the raw
                    // binder.
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(MediaSessionBinder.DESCRIPTOR);
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof MediaSessionBinder)) {
                        MediaSessionProxy mediaSessionProxy = new MediaSessionProxy();
                        mediaSessionProxy.binder = readStrongBinder;
                        mediaSessionBinder = mediaSessionProxy;
                    } else {
                        mediaSessionBinder = (MediaSessionBinder) queryLocalInterface;
                    }
                }
                sessionTokenHolder.session = mediaSessionBinder;
                return sessionTokenHolder;
            case 5:
                PluginActivityInfo pluginActivityInfo = new PluginActivityInfo();
                // The read order here fixes the layout for this type: a string, five ints, a
                // string, then the flags int.
                pluginActivityInfo.name = parcel.readString();
                pluginActivityInfo.launchMode = parcel.readInt();
                pluginActivityInfo.theme = parcel.readInt();
                pluginActivityInfo.softInputMode = parcel.readInt();
                pluginActivityInfo.configChanges = parcel.readInt();
                pluginActivityInfo.screenOrientation = parcel.readInt();
                pluginActivityInfo.processName = parcel.readString();
                pluginActivityInfo.flags = parcel.readInt();
                return pluginActivityInfo;
            case 6:
                PluginInfo pluginInfo = new PluginInfo();
                pluginInfo.apkFilePath = parcel.readString();
                pluginInfo.pluginSv = parcel.readInt();
                pluginInfo.oDexPath = parcel.readString();
                pluginInfo.libraryPath = parcel.readString();
                // A count comes before the class-path array. A count of zero or below reads no
                // array and leaves classBasePaths unset, while a count of 2 allocates a two-slot
                // array for readStringArray to fill.
                int readInt = parcel.readInt();
                if (readInt > 0) {
                    pluginInfo.classBasePaths = new String[readInt];
                    parcel.readStringArray(pluginInfo.classBasePaths);
                }
                pluginInfo.hostSv = parcel.readInt();
                pluginInfo.prePluginSv = parcel.readString();
                pluginInfo.pluginType = parcel.readInt();
                // Network types use the same count-then-items layout: a count of 3 reads three
                // ints into a list presized to 3, and 0 leaves the list unset.
                int readInt2 = parcel.readInt();
                if (readInt2 > 0) {
                    pluginInfo.applyNetTypes = new ArrayList<>(readInt2);
                    while (i < readInt2) {
                        pluginInfo.applyNetTypes.add(Integer.valueOf(parcel.readInt()));
                        i++;
                    }
                }
                // The nested brief is read with its own class's loader, so it must have been
                // written with writeParcelable at this exact position.
                pluginInfo.brief = (PluginBrief) parcel.readParcelable(PluginBrief.class.getClassLoader());
                pluginInfo.status = parcel.readInt();
                pluginInfo.pluginSvN = parcel.readString();
                pluginInfo.pushId = parcel.readInt();
                pluginInfo.nextRequestTime = parcel.readLong();
                pluginInfo.classPaths = parcel.readString();
                pluginInfo.url = parcel.readString();
                // Booleans travel as ints, and only the value 1 counts as true; 0, 2 or -1 all
                // give false.
                pluginInfo.needPreLoad = parcel.readInt() == 1;
                pluginInfo.md5 = parcel.readString();
                pluginInfo.activityInfos = parcel.createTypedArrayList(PluginActivityInfo.CREATOR);
                pluginInfo.receiverInfos = parcel.createTypedArrayList(PluginReceiverInfo.CREATOR);
                pluginInfo.extractSo = parcel.readInt() == 1;
                pluginInfo.timestamp = parcel.readLong();
                pluginInfo.isFromStore = parcel.readInt();
                return pluginInfo;
            case 7:
                PluginReceiverInfo pluginReceiverInfo = new PluginReceiverInfo();
                pluginReceiverInfo.name = parcel.readString();
                // The receiver's actions are read as one string list, directly after its name.
                pluginReceiverInfo.receiverActions = parcel.createStringArrayList();
                return pluginReceiverInfo;
            case 8:
                PluginBrief pluginBrief = new PluginBrief();
                pluginBrief.pluginName = parcel.readString();
                pluginBrief.pluginSv = parcel.readInt();
                pluginBrief.pluginApiVersion = parcel.readInt();
                // Same count-then-items list as the plugin branch, read after the two version ints
                // and before the url and md5 strings.
                int readInt3 = parcel.readInt();
                if (readInt3 > 0) {
                    pluginBrief.applyNetTypes = new ArrayList<>(readInt3);
                    while (i < readInt3) {
                        pluginBrief.applyNetTypes.add(Integer.valueOf(parcel.readInt()));
                        i++;
                    }
                }
                pluginBrief.url = parcel.readString();
                pluginBrief.md5 = parcel.readString();
                return pluginBrief;
            case 9:
                // The holder's constructor receives the parcel, so the int read afterwards is
                // whatever value follows what that constructor consumed.
                ParcelIntHolder parcelIntHolder = new ParcelIntHolder(parcel);
                parcelIntHolder.value = parcel.readInt();
                return parcelIntHolder;
            default:
                // Every type without its own case, including negative values, falls back to
                // ParcelImpl.
                return new ParcelImpl(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat$MediaItem[i];
            case 1:
                return new MediaDescriptionCompat[i];
            case 2:
                return new MediaMetadataCompat[i];
            case 3:
                return new RatingCompat[i];
            case 4:
                return new SessionTokenHolder[i];
            case 5:
                return new PluginActivityInfo[i];
            case 6:
                return new PluginInfo[i];
            case 7:
                return new PluginReceiverInfo[i];
            case 8:
                return new PluginBrief[i];
            case 9:
                return new ParcelIntHolder[i];
            default:
                return new ParcelImpl[i];
        }
    }
}
