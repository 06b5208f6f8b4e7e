package android.databinding;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stands for the data-binding compiler's output: the mapper class library 1.3.1 instantiates. */
public class DataBinderMapper {
    // DataBindingUtil creates this class itself (new DataBinderMapper()). That instance asks the app's
    // mapper and the mappers it lists in collectDependencies(), in turn, like the merged mapper of
    // later library versions. A subclass is one such mapper: a lookup it does not override finds
    // nothing.

    /** The app's minSdkVersion; from 14 on, ViewDataBinding keeps itself under R.id.dataBinding. */
    static final int TARGET_MIN_SDK = 21;

    // Found by name so that this class compiles without it (the build leaves it out until its Binding
    // classes are in); without it every lookup finds nothing.
    private static final String APP_MAPPER = "com.dorrara.dorrara.DataBinderMapperImpl";

    /** Mappers asked by the instance DataBindingUtil creates; built on first use. */
    private List<DataBinderMapper> mappers;

    /**
     * Built only with no arguments: DataBindingUtil creates the base class this way, and
     * createAppMapper creates subclasses this way.
     */
    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // The first mapper with a binding wins. The app's mapper is asked first, then each
        // dependency right after the mapper that lists it.
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        for (DataBinderMapper mapper : mappers()) {
            ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /** Layout id for a root tag such as "layout/activity_login_0", or 0 if no mapper knows it. */
    public int getLayoutId(String tag) {
        for (DataBinderMapper mapper : mappers()) {
            int layoutId = mapper.getLayoutId(tag);
            // 0 is the "not found" answer, since a generated resource id is never 0.
            if (layoutId != 0) {
                return layoutId;
            }
        }
        return 0;
    }

    /** Name of a BR field id, or null if no mapper knows it. */
    public String convertBrIdToString(int id) {
        for (DataBinderMapper mapper : mappers()) {
            String name = mapper.convertBrIdToString(id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    /** Mappers of libraries whose layouts this mapper's module uses. */
    public List<DataBinderMapper> collectDependencies() {
        // The base class depends on nothing. A module's mapper overrides this to list the mappers
        // of the libraries it uses.
        return Collections.emptyList();
    }

    private List<DataBinderMapper> mappers() {
        // Only the base class delegates. Without this check, a subclass lookup it does not
        // override would create the app mapper again and ask its mappers() in turn, without end.
        if (getClass() != DataBinderMapper.class) {
            return Collections.emptyList();
        }
        if (mappers == null) {
            List<DataBinderMapper> found = new ArrayList<>();
            DataBinderMapper appMapper = createAppMapper();
            if (appMapper != null) {
                addMapper(found, appMapper);
            }
            mappers = found;
        }
        return mappers;
    }

    /** Adds a mapper and, once per class, the mappers it depends on. */
    private static void addMapper(List<DataBinderMapper> found, DataBinderMapper mapper) {
        // Duplicates are found by class, not instance. Two new instances of one library's mapper
        // count once, and a cycle of dependencies ends here.
        for (DataBinderMapper existing : found) {
            if (existing.getClass() == mapper.getClass()) {
                return;
            }
        }
        found.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(found, dependency);
        }
    }

    private static DataBinderMapper createAppMapper() {
        Class<?> mapperClass;
        try {
            // A missing app mapper leaves the list empty, so every lookup finds nothing.
            mapperClass = Class.forName(APP_MAPPER);
        } catch (ClassNotFoundException e) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. Otherwise this throws
            // IllegalStateException instead of finding nothing.
            return (DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException e) {
            throw new IllegalStateException("Cannot create " + APP_MAPPER, e);
        } catch (InvocationTargetException e) {
            // Unwrapped so that the constructor's own exception becomes the cause.
            throw new IllegalStateException("Cannot create " + APP_MAPPER, e.getCause());
        }
    }
}
