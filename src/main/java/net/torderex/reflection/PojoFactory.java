/*
 * Builds objects of one class from HTTP query parameters. getMapFromQueryString parses the raw
 * query into decoded pairs, and create instantiates the class and fills every field marked with
 * RequestValue through its setter. Text is converted by editors from the static
 * PropertyEditorManager registry, so editors registered here or through registerCustomEditor
 * affect every factory in the JVM.
 */
package net.torderex.reflection;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import net.torderex.editors.BooleanEditor;
import net.torderex.editors.DateEditor;
import net.torderex.editors.IntegerEditor;

public class PojoFactory {
    private static final Logger logger = Logger.getLogger(PojoFactory.class);

    private final Class targetClass;

    public PojoFactory(Class targetClass, boolean date8601) {
        this.targetClass = targetClass;
        PropertyEditorManager.registerEditor(Boolean.class, BooleanEditor.class);
        PropertyEditorManager.registerEditor(Integer.class, IntegerEditor.class);
        if (date8601) {
            PropertyEditorManager.registerEditor(Date.class, DateEditor.class);
        }
    }

    public void registerCustomEditor(Class<?> targetType, Class<? extends PropertyEditor> editorClass) {
        PropertyEditorManager.registerEditor(targetType, editorClass);
    }

    /**
     * Example: "a=1&b=&c=x%20y&d" gives {a=1, c=x y}. Pairs without "=" or with an empty value are
     * dropped, keys are not decoded, and a repeated key keeps its last value.
     */
    public Map<String, String> getMapFromQueryString(String queryString) {
        if (queryString != null) {
            String[] params = queryString.split("&");
            Map<String, String> mapValues = new HashMap<String, String>(params.length);
            for (String s : params) {
                String[] kv = s.split("=", 2);
                try {
                    if (kv.length==2 && !kv[1].isEmpty()) {
                        // URL decoding also turns "+" into a space. A malformed percent escape
                        // throws, and the empty catch below then drops that pair.
                        mapValues.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    mapValues.put(kv[0], kv[1]);
                } catch (Exception e) {
                }
            }
            return mapValues;
        } else {
            // A null query yields the shared, immutable empty map.
            return Collections.EMPTY_MAP;
        }
    }

    public Object create(Map<String, String> mapValues) {
        try {
            // Needs a public no-argument constructor; without one create returns null.
            Constructor c = targetClass.getConstructor();
            Object result = c.newInstance();
            Field[] fields = targetClass.getDeclaredFields();
            for (Field f : fields) {
                RequestValue annotation = f.getAnnotation(RequestValue.class);
                if (annotation != null) {
                    String value = mapValues.get(annotation.paramName());
                    // An empty defaultValue counts as no default, so a missing parameter leaves
                    // the field unset.
                    if (value == null && !annotation.defaultValue().equals("")) {
                        value = annotation.defaultValue();
                    }
                    // The setter name comes from the field name, so a field status gives setStatus
                    // with the field's type. A missing setter aborts the whole build, and create
                    // returns null.
                    Method m = targetClass.getMethod("set" + f.getName().substring(0, 1).toUpperCase() + f.getName().substring(1), f.getType());
                    PropertyEditor editor = PropertyEditorManager.findEditor(f.getType());
                    // Conversion or setter failures are only logged, and the field keeps its
                    // initial value.
                    if (editor != null && value != null && !value.equals("")) {
                        try {
                            editor.setAsText(value);
                            m.invoke(result, editor.getValue());
                        } catch (Exception e) {
                            logger.warn("Can not read value of " + f.getName() + ": " + value);
                        }
                    } else if (f.getType().isEnum()) {
                        for (Object o : f.getType().getEnumConstants()) {
                            if (o.toString().equals(value)) {
                                m.invoke(result, o);
                                break;
                            }
                        }
                    }
                }
            }

            return result;

        } catch (NoSuchMethodException e) {
            // Each of these reflection failures discards the partly filled object and returns
            // null.
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            return null;
        }
    }
}
