// Build step run by the pom: unpacks the AAR dependencies (Maven puts no AAR on a class path),
// runs aapt for R and the resource apk, and writes Robolectric's test_config.properties.
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PrepareAndroid {

    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    static final Path TARGET = Paths.get("target");

    public static void main(String[] args) throws Exception {
        Set<String> main = readList(TARGET.resolve("aars-main.txt"));
        Set<String> test = readList(TARGET.resolve("aars-test.txt"));
        // An AAR listed for both main and test is removed from test, so it is unpacked once, into
        // target/classes; main itself stays whole, which the contains check below relies on.
        test.removeAll(main);

        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        int index = 0;
        for (String aar : concat(main, test)) {
            // The folder name is the file name minus its suffix, and the running index keeps two
            // AARs with the same name apart: /repo/x/lib-1.0.aar unpacked first becomes
            // aars/0-lib-1.0.
            String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
            Path dir = TARGET.resolve("aars").resolve((index++) + "-" + name);
            unzip(Paths.get(aar), dir);
            Path classes = TARGET.resolve(main.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (var libs = Files.list(dir.resolve("libs"))) {
                    libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            // classes.jar and every jar under libs are unpacked straight into the class folder, so
            // a later file with the same path overwrites an earlier one; a jar that isn't there is
            // skipped.
            for (Path jar : jars) {
                if (Files.exists(jar)) {
                    unzip(jar, classes);
                }
            }
            Path res = dir.resolve("res");
            // Only a res folder with at least one entry is passed to aapt as an extra -S folder.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // A library's package goes into --extra-packages only if its R.txt is non-empty; it is
            // taken from the first package attribute in the manifest, a manifest without one adds
            // nothing, and the set keeps a repeated package once.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }

        Path gen = TARGET.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m writes R.java under gen in package folders, -I links against the framework resources,
        // and the app's own src/main/res is the first -S, with library folders after it in unpack
        // order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK_RES, "-S", "src/main/res"));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The packages are joined with ':' so aapt also writes an R class in each library package;
        // -F writes the compiled resources to target/resources.apk.
        cmd.addAll(List.of("-A", "src/main/assets", "--extra-packages", String.join(":", packages),
                "-J", gen.toString(), "-F", TARGET.resolve("resources.apk").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // waitFor blocks until aapt exits, its output going to this console through inheritIO; any
        // non-zero exit stops the build with the whole command in the message.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + cmd);
        }

        Path config = TARGET.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The working directory is taken as the project root, so every path written to the file is
        // absolute.
        String base = Paths.get("").toAbsolutePath().toString();
        Files.writeString(config, "android_merged_manifest=" + base + "/src/main/AndroidManifest.xml\n"
                + "android_resource_apk=" + base + "/target/resources.apk\n"
                + "android_merged_assets=" + base + "/src/main/assets\n"
                + "android_custom_package=com.seltaro.onlinemoneyearngames\n");
    }

    /**
     * Entries are joined by the platform path separator; trim drops a trailing newline, empty
     * entries are skipped and a repeated entry is kept once, at its first place.
     */
    static Set<String> readList(Path file) throws IOException {
        Set<String> set = new LinkedHashSet<>();
        for (String entry : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!entry.isEmpty()) {
                set.add(entry);
            }
        }
        return set;
    }

    /**
     * A new list with a's items before b's, so every main AAR is unpacked, and numbered, before
     * any test one.
     */
    static List<String> concat(Set<String> a, Set<String> b) {
        List<String> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    /**
     * Copies every file entry of zip under dir, making parent folders and replacing files already
     * there; folder entries, anything under META-INF/ and module-info.class are left out.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipFile zf = new ZipFile(zip.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zf.entries())) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/") || e.getName().equals("module-info.class")) {
                    continue;
                }
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                try (InputStream in = zf.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
