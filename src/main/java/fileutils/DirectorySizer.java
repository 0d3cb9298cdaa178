/*
 * Measures the total byte size of a directory tree. getDirectorySize checks that the path exists
 * and is a directory, then hands it to computeDirectorySize. That method walks the children depth
 * first, adding file lengths and recursing into subdirectories. Symbolic links add nothing to the
 * total.
 */
package fileutils;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;

public abstract class DirectorySizer {
   public static final int zero;

   static {
      zero = 0;
      // Size constants are computed here but not kept.
      BigInteger kilo = BigInteger.valueOf(1024L);
      kilo.multiply(kilo.multiply(kilo.multiply(kilo.multiply(kilo.multiply(kilo)))));
      kilo.multiply(BigInteger.valueOf(1024L).multiply(BigInteger.valueOf(1152921504606846976L)));
   }

   /**
    * Throws IllegalArgumentException naming the path when it is missing or is not a directory;
    * otherwise returns the recursive total.
    */
   public static long getDirectorySize(File directory) {
      if (!directory.exists()) {
         StringBuilder message = new StringBuilder();
         message.append(directory);
         message.append(" does not exist");
         throw new IllegalArgumentException(message.toString());
      } else if (!directory.isDirectory()) {
         StringBuilder message = new StringBuilder();
         message.append(directory);
         message.append(" is not a directory");
         throw new IllegalArgumentException(message.toString());
      } else {
         return computeDirectorySize(directory);
      }
   }

   /**
    * Does no validation of its own; it is also called for each subdirectory found.
    */
   public static long computeDirectorySize(File directory) {
      File[] files = directory.listFiles();
      // File.listFiles returns null when the path is not a directory or cannot be read, so such an
      // entry counts as 0 bytes.
      if (files == null) {
         return 0L;
      } else {
         long total = 0L;
         File[] childFiles = files;
         int index = 0;

         for(int count = files.length; index < count; ++index) {
            File currentChildFile = childFiles[index];

            if (currentChildFile == null) {
               throw new NullPointerException("File must not be null");
            }

            // Symbolic links are not followed.
            if (!Files.isSymbolicLink(currentChildFile.toPath())) {
               total += currentChildFile.isDirectory() ? computeDirectorySize(currentChildFile) : currentChildFile.length();
               // Stop once the sum has overflowed.
               if (total < 0L) {
                  break;
               }
            }
         }

         return total;
      }
   }
}
