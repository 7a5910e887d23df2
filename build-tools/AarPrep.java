/*
 * Prepares an Android library build so that plain Maven and Robolectric tests can use it. main
 * reads the AAR list and unpacks each AAR that has no folder under target/aar yet. For each listed
 * AAR it copies the jars into target/classes and adds the res folder to a single aapt command. It
 * also collects the manifest package of each AAR whose R.txt is not empty. After aapt writes
 * R.java and resources.ap_, addNavigationClass appends R.navigation to the app's R.java. main then
 * writes the test properties file that points at these outputs.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin): explodes the AAR libraries listed in target/aars.txt,
 * puts their classes into target/classes, compiles the resources with Debian's aapt into R.java and
 * target/resources.ap_, and writes the configuration that Robolectric reads.
 * Arguments: the project folder and the framework-res.apk to compile against.
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        // args[0] is made absolute so that every path passed to aapt and written into the
        // properties file is absolute.
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(rDir);

        // -m writes R.java into package subfolders under the -J folder. --auto-add-overlay lets
        // library folders add resource names that the app's own res lacks. The app's res is listed
        // first, and each library -S is appended after it in the loop.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // trim drops the trailing newline. Splitting uses the platform path separator, and blank
        // entries are skipped, so an empty file adds no AAR.
        String list = Files.readString(target.resolve("aars.txt")).trim();
        for (String entry : list.split(java.io.File.pathSeparator)) {
            if (entry.isBlank()) continue;
            Path aar = Path.of(entry);
            // The folder is named after the file with ".aar" removed. For example, lib-1.0.aar
            // unpacks into target/aar/lib-1.0. replace removes every occurrence, not only a
            // suffix.
            Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
            // An existing folder is reused without unzipping or running fixResources again. The
            // class copies below run on every build.
            if (!Files.exists(dir)) {
                unzip(aar, dir);
                fixResources(dir.resolve("res"));
            }
            Path classesJar = dir.resolve("classes.jar");
            // classes.jar and every jar in libs are extracted into the same target/classes, and a
            // later file replaces an earlier one with the same path.
            if (Files.exists(classesJar)) unzip(classesJar, classes);
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (Stream<Path> jars = Files.list(libs)) {
                    for (Path jar : (Iterable<Path>) jars::iterator) unzip(jar, classes);
                }
            }
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt contribute a package. The package is taken from the
            // first package="..." in the manifest, and duplicates are dropped, so each package is
            // listed once.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                command.add("-S");
                command.add(dir.resolve("res").toString());
            }
        }
        // Packages are joined with ':'. With no library packages, an empty string is passed.
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // inheritIO sends aapt's output to the build log. A non-zero exit stops the build before
        // R.java is edited.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // This must run after aapt, because it edits the R.java that aapt generated under the -J
        // folder.
        addNavigationClass(base.resolve("src/main/res/xml"), rDir.resolve("tfe/mobilesoft/alphabet/arabic/R.java"));

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=tfe.mobilesoft.alphabet.arabic\n");
    }

    private static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                // Directory entries are skipped because createDirectories makes parent folders as
                // files arrive. Jar manifests and module-info classes are not copied into
                // target/classes.
                if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
                Path out = into.resolve(name).normalize();
                // After normalize, an entry such as ../x resolves outside `into` and is skipped.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads only the current entry's bytes from the zip stream.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Lossless rewrites of library XML that aapt v1 rejects. */
    private static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> files = Files.walk(res)) {
            // walk descends into every subfolder of res, so every .xml file is checked.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                String text = Files.readString(f, StandardCharsets.UTF_8);
                // For example, <id name="a"/> becomes <item type="id" name="a"/>. An android: attr
                // loses its format attribute, and @id/x becomes @+id/x so that aapt creates the id
                // when no file declares it.
                String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                        .replace("=\"@id/", "=\"@+id/");
                // Only files that changed are written back.
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /** aapt v1 knows no res/navigation: graphs live in res/xml and R.navigation names them. */
    private static void addNavigationClass(Path xmlDir, Path rJava) throws IOException {
        StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
        if (Files.isDirectory(xmlDir)) {
            try (Stream<Path> files = Files.list(xmlDir)) {
                // Sorting gives the fields a stable order across builds.
                for (Path f : (Iterable<Path>) files.sorted()::iterator) {
                    // Any xml file containing "<navigation" counts. For example, main_graph.xml
                    // yields navigation.main_graph = xml.main_graph.
                    if (!Files.readString(f).contains("<navigation")) continue;
                    String name = f.getFileName().toString().replace(".xml", "");
                    nav.append("        public static final int ").append(name).append(" = xml.").append(name).append(";\n");
                }
            }
        }
        nav.append("    }\n}\n");
        String r = Files.readString(rJava);
        // The text is cut at its last '}', which closes class R, and the nested class is inserted
        // there. Without a res/xml folder an empty navigation class is still added.
        Files.writeString(rJava, r.substring(0, r.lastIndexOf('}')) + nav);
    }
}
