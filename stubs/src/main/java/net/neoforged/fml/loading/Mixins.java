// Stand-in for Mixin: applies a mixin's @ModifyReturnValue handlers to its target's stand-in method.
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Mixins {
    private record Handler(Object mixin, Method method) {
    }

    private static final Map<String, List<Handler>> RETURN_HANDLERS = new HashMap<>();

    private Mixins() {
    }

    public static void apply(Class<?> mixin) throws IOException, ReflectiveOperationException {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                ((List<?>) annotation.values.get(annotation.values.indexOf("value") + 1)).forEach(type -> targets.add(((Type) type).getClassName()));
            }
        }
        Object instance = concrete(mixin);
        for (Method method : mixin.getDeclaredMethods()) {
            ModifyReturnValue modify = method.getAnnotation(ModifyReturnValue.class);
            if (modify == null) {
                continue;
            }
            method.setAccessible(true);
            for (String target : targets) {
                for (String name : modify.method()) {
                    int paren = name.indexOf('(');
                    // Drops anything from '(' on, so every overload with that name shares the
                    // handlers, where Mixin would match the descriptor.
                    String key = target + "#" + (paren < 0 ? name : name.substring(0, paren));
                    RETURN_HANDLERS.computeIfAbsent(key, k -> new ArrayList<>()).add(new Handler(instance, method));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T modifyReturn(Class<?> owner, String method, T result, Object... args) {
        for (Handler handler : RETURN_HANDLERS.getOrDefault(owner.getName() + "#" + method, List.of())) {
            Object[] all = new Object[args.length + 1];
            all[0] = result;
            System.arraycopy(args, 0, all, 1, args.length);
            try {
                result = (T) handler.method().invoke(handler.mixin(), all);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + handler.method() + " failed", e);
            }
        }
        return result;
    }

    private static Object concrete(Class<?> mixin) throws ReflectiveOperationException {
        String superName = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, superName + "$Woven", null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitCode();
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        init.visitEnd();
        writer.visitEnd();
        Class<?> woven = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray());
        return woven.getConstructor().newInstance();
    }
}
