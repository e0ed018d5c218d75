/*
 * Builds loaders whose data class is AssetFileDescriptor, choosing the loader kind by the type
 * given at construction. It also opens raw resources by id as file descriptors and closes them
 * again. A static helper loads a class by name through reflection and instantiates it. That helper
 * ends by throwing in every path.
 */
package fingerprint;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import loader.ContextResourceLoader;
import loader.DataLoader;
import loader.DataLoaderFactory;
import loader.MultiLoaderFactory;
import loader.RawResourceOpener;
import loader.ResourceDataLoader;

public final class AssetDescriptorLoader implements DataLoaderFactory, RawResourceOpener {
    /**
     * Selects the loader in build: 1 wraps this object as the opener, 2 builds a
     * ContextResourceLoader, and any other value wraps multiFactory's
     * Integer-to-AssetFileDescriptor loader.
     */
    public final int type;

    public final Context context;

    public AssetDescriptorLoader(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void close(Object obj) throws IOException {
        ((AssetFileDescriptor) obj).close();
    }

    @Override
    public final DataLoader build(MultiLoaderFactory multiFactory) {
        int i = type;
        Context context = this.context;
        switch (i) {
            case 1:
                return new ResourceDataLoader(context, this);
            case 2:
                return new ContextResourceLoader(context, 0);
            default:
                return new ResourceDataLoader(context, multiFactory.build(Integer.class, AssetFileDescriptor.class));
        }
    }

    @Override
    public final Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public final Object open(Resources resources, int i, Resources.Theme theme) {
        return resources.openRawResourceFd(i);
    }

    /**
     * Loads and instantiates the GlideModule class with the given name; the resulting
     * instance is rejected, so this always ends by throwing.
     *
     * @param className The fully qualified class name
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void instantiateModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        Object module = null;
        try {
            // Needs a no-argument constructor. Each of the four reflective failures passes through
            // throwInstantiationError, which always throws, so the final throw is reached only
            // after construction succeeds.
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(clazz, e);
        } catch (IllegalAccessException e) {
            throwInstantiationError(clazz, e);
        } catch (NoSuchMethodException e) {
            throwInstantiationError(clazz, e);
        } catch (InvocationTargetException e) {
            throwInstantiationError(clazz, e);
        }
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }

    /**
     * Throws unconditionally and keeps the reflective failure as the cause.
     */
    public static void throwInstantiationError(Class<?> clazz, ReflectiveOperationException toThrow) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, toThrow);
    }

}
