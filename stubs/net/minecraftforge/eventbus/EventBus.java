// Stand-in for Forge's event bus: hands each posted event to the @SubscribeEvent methods that take it.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus {
    private final List<Object> targets = new ArrayList<>();

    /** An object gets its instance methods called, a class its static ones. */
    public void register(Object target) {
        targets.add(target);
    }

    public boolean post(Event event) {
        for (Object target : List.copyOf(targets)) {
            boolean isClass = target instanceof Class;
            for (Method method : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)
                        && Modifier.isStatic(method.getModifiers()) == isClass
                        && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(isClass ? null : target, event);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // Always false in this stub, so no event ever reads as cancelled, unlike Forge, whose post
        // returns true when a cancelable event was cancelled.
        return false;
    }
}
