// Run by gmavenplus in phase initialize. Maven puts no AAR on a class path, so each AAR is unpacked
// under target/aar and its classes.jar takes the artifact's place; then Debian's aapt links the
// app's res/ with the libraries' res/ into target/app-res.apk (read by Robolectric) and writes R.
import java.util.zip.ZipFile
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def aarDir = new File(target, 'aar')
def resDirs = []
def packages = []

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dest, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { out -> out << z.getInputStream(e) }
        }
    }
}

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        unzip(a.file, dir)
        def res = new File(dir, 'res')
        if (res.exists()) {
            // aapt v1 links against Android 10: folders for a later API go, and so do two forms it can't read.
            res.eachDir { d ->
                def m = d.name =~ /-v(\d+)$/
                if (m.find() && (m.group(1) as int) > 30) d.deleteDir()
            }
            res.eachFileRecurse { f ->
                if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                    def text = f.getText('UTF-8')
                    def fixed = text.replace('<attr name="android:lStar"/>', '')
                            .replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                    if (fixed != text) f.setText(fixed, 'UTF-8')
                }
            }
        }
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) {
        a.file = classes
        a.artifactHandler = jarHandler
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) {
        resDirs << res
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)
        if (pkg.find()) packages << pkg.group(1)
    }
}

def manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
if (manifest.exists()) {
    def gen = new File(target, 'generated-sources/r')
    gen.mkdirs()
    def cmd = [project.properties['aapt'], 'package', '-f', '-m', '--non-constant-id', '--auto-add-overlay',
               '-M', manifest.path, '-S', new File(project.basedir, 'src/main/res').path]
    resDirs.each { cmd += ['-S', it.path] }
    cmd += ['-I', project.properties['framework.res'], '-J', gen.path,
            '-F', new File(target, 'app-res.apk').path, '--extra-packages', packages.unique().join(':')]
    def proc = cmd.execute()
    def err = new StringBuilder()
    proc.consumeProcessOutput(new StringBuilder(), err)
    if (proc.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)
    project.addCompileSourceRoot(gen.path)
}
