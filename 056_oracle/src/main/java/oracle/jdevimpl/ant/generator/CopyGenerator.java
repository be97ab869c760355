/*
 * Emits the Ant XML for copying non-Java resources. generate first checks that at least one
 * project source root exists on disk, then createCopyTarget builds a target holding one named
 * pattern set and one copy task. That copy task gets a fileset for each existing source root, and
 * each fileset points back to the shared pattern set by refid. The patterns come from the compiler
 * configuration and are widened by fixPatterns before use.
 */
package oracle.jdevimpl.ant.generator;

import java.net.URL;
import java.util.Iterator;

import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.ant.AntBuildfile;
import oracle.jdeveloper.ant.AntGenerator;
import oracle.jdeveloper.compiler.OjcConfiguration;
import oracle.jdeveloper.model.PathsConfiguration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Adds a "copy" target that copies resource files matching the project's copy patterns from every
 * source root that exists into output.dir; "all" depends on it and it depends on "init".
 */
public class CopyGenerator implements AntGenerator {

    private static final String COPY_TARGET = "copy"; //  NOI18N
    private static final String COPY_TARGET_DESCRIPTION = "Copy files to output directory"; //  NOI18N
    private static final String COPY_PATTERNS = "copy.patterns"; //  NOI18N

    public void generate(Project project, AntBuildfile buildfile) {
        // Always true for a non-null project; a null project makes the instanceof test false, so
        // nothing is generated.
        if (project instanceof Project) {
            Project jproject = project;
            if (hasSrcPath(jproject))
                createCopyTarget(jproject, buildfile);
        }
    }

    private boolean hasSrcPath(Project jproject) {
        PathsConfiguration config = PathsConfiguration.getInstance(jproject);
        for (Iterator it = config.getProjectSourcePath().iterator(); it.hasNext();) {
            URL url = (URL)it.next();
            if (URLFileSystem.exists(url))
                return true;
        }
        return false;
    }

    private void createCopyTarget(Project jproject, AntBuildfile buildfile) {
        Element target = buildfile.createTarget(COPY_TARGET, COPY_TARGET_DESCRIPTION);
        OjcConfiguration config = OjcConfiguration.getInstance(jproject);
        String[] patterns = config.getCopyRes();
        // Rewrites the array's elements in place, so the pattern set built below sees the widened
        // patterns.
        fixPatterns(patterns);

        boolean reverse = config.getReverseCopyRes();
        Element patternset;
        // With reverse copy on, the same patterns go in the third argument instead of the second,
        // giving the pattern set the opposite role.
        if (reverse) {
            patternset = buildfile.createPatternSet(COPY_PATTERNS, null, patterns);
        } else {
            patternset = buildfile.createPatternSet(COPY_PATTERNS, patterns, null);
        }
        target.appendChild(patternset);

        Document document = buildfile.getDocument();
        Element copy = document.createElementNS("antlib:org.apache.tools.ant", "copy"); //NOI18N
        copy.setAttributeNS(null, "todir", buildfile.createPropertyReference("output.dir")); // NOI18N
        // Like hasSrcPath, this adds a fileset only for source roots that exist on disk.
        for (Iterator it = PathsConfiguration.getInstance(jproject).getProjectSourcePath().iterator(); it.hasNext();) {
            Element fileset = document.createElementNS("antlib:org.apache.tools.ant", "fileset"); //NOI18N
            URL url = (URL)it.next();
            if (!URLFileSystem.exists(url))
                continue;
            fileset.setAttributeNS(null, "dir", buildfile.getRelativePath(url));  //NOI18N
            patternset = document.createElementNS("antlib:org.apache.tools.ant", "patternset"); //NOI18N
            // Names the pattern set by the same COPY_PATTERNS string passed to createPatternSet,
            // so every fileset shares one list of patterns.
            patternset.setAttributeNS(null, "refid", COPY_PATTERNS); // NOI18N
            fileset.appendChild(patternset);
            copy.appendChild(fileset);
        }
        target.appendChild(copy);

        // Together these make all run copy, and copy run only after init.
        buildfile.addDependency("all", COPY_TARGET); // NOI18N
        buildfile.addDependency(COPY_TARGET, "init"); // NOI18N
    }

    private void fixPatterns(String[] patterns) {
        for (int i = 0; i < patterns.length; i++) {
            patterns[i] = "**/*" + patterns[i];
        }
    }
}
