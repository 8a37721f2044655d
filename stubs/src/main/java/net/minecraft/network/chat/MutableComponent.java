// Stand-in for Minecraft's MutableComponent: a run of text parts; styles are not rendered.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final List<Supplier<String>> parts = new ArrayList<>();

    MutableComponent(Supplier<String> text) {
        parts.add(text);
    }

    public MutableComponent append(Component sibling) {
        parts.add(sibling::getString);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        for (Supplier<String> part : parts) out.append(part.get());
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(parts.get(0));
        copy.parts.addAll(parts.subList(1, parts.size()));
        return copy;
    }

    @Override
    public String toString() {
        // Gives the plain text, whereas the game's components print a structural debug form.
        return getString();
    }
}
