/*
 * Starts the IDE with UI creation turned off, then reads the migration arguments: an optional
 * leading -checkTimeStamps flag, then the source storage directory, the destination storage
 * directory and the new base directory. The values are stored in fields and returned by the
 * getters, which give null or false until startIde has run.
 */
package oracle.ideimpl.index.boot;

import oracle.ide.Ide;
import oracle.ide.IdeArgs;
import oracle.ide.IdeCore;
import oracle.ide.IdeStarter;

public class MigratorStarter extends IdeStarter {
    String toMigrateFrom;
    String toMigrateInto;
    boolean checkTimeStamps;
    String targetBaseDirectory;
    // We have to ensure here, that there is no UI to be created.
    public void startIde(String appName, String[] args, IdeCore ideCore) {
        IdeArgs ideArgs = ideCore.getIdeArgs();
        ideArgs.setCreateUI(false);
        // And we have to call the real startup of the IDE
        Ide.startup(ideCore);

        // Valid forms are exactly 3 arguments, or 4 when the first is "-checkTimeStamps". Anything
        // else prints usage and exits with status 1, after the IDE has already started.
        if ((args.length != 3) && !(args.length == 4 && args[0].equals("-checkTimeStamps"))) {
            System.out.println("usage: ojmigrator [-checkTimeStamps] <storage_dir_to_migrate_from> " +
                               "<storage_dir_to_migrate_into> <new_base_dir>");
            System.exit(1);
        }
        // With the flag present, cur starts at 1, so the three positional values come from indexes
        // 1 to 3. Otherwise they come from 0 to 2.
        int cur = 0;
        if (args.length == 4) {
            // Leading -checkTimeStamps flag was given
            checkTimeStamps = true;
            ++cur;
        }
        toMigrateFrom = args[cur++];
        toMigrateInto = args[cur++];
        targetBaseDirectory = args[cur++];
        System.out.println("Content to be migrated is: " + toMigrateFrom);
        System.out.println("Target base directory is: " + targetBaseDirectory);
    }

    public String getStorageToMigrateFrom() {
        return toMigrateFrom;
    }

    public String getStorageToMigrateInto() {
        return toMigrateInto;
    }

    public String getTargetBaseDirectory() {
        return targetBaseDirectory;
    }

    public boolean getCheckTimeStamps() {
        return checkTimeStamps;
    }
}
