/* Stand-in for the operator shield's native library "megjb", which can't be had here: it is empty,
   so that MyApplication's System.loadLibrary("megjb") finds a library to load. */
