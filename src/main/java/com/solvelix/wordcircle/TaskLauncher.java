/*
 * Static helpers that create a task, hand it a location and callback (the range form also passes
 * start and length), and start it with start2.
 */
package com.solvelix.wordcircle;

class TaskLauncher
{
    public static void runWithRange(String location, int start, int length, ResultCallback4 callback)
    {
        CallbackTask task = new CallbackTask();
        task.configure(location, start, length, callback);
        task.start2();
    }

    public static void runWithCallback(String location, ResultCallback5 callback)
    {
        LoadTask task = new LoadTask();
        task.init(location, callback);
        task.start2();
    }
}
