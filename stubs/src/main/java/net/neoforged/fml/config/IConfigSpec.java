// Stand-in for FML's IConfigSpec.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Stand-in: reads the file, writing the defaults where it lacks a value, and keeps it for saves. */
    void load(Path file);
}
