package host

import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor

/**
 * Host fix: the framework's detachFd needs Android's own FileDescriptor members, which the JVM
 * lacks. Here it hands out the open descriptor's number, as on a device.
 */
@Implements(ParcelFileDescriptor::class)
class DetachFdShadow : ShadowParcelFileDescriptor() {
    @Implementation
    protected fun detachFd(): Int = fd
}
