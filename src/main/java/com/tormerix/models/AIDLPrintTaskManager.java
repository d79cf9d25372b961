/*
 * Holds parsed print items in one static list shared across the process. addTask appends an item
 * and returns the new count, getTask reads by position, and clearTask empties the list. None of
 * this is synchronized.
 */
package com.tormerix.models;

import java.util.ArrayList;

public class AIDLPrintTaskManager {
    private static ArrayList<AIDLPrintModel> taskList = new ArrayList<>();


    public static boolean isEmpty() {
        return (taskList.size() == 0) ? true : false;
    }

    public static int addTask(AIDLPrintModel printModel) {
        taskList.add(printModel);
        return taskList.size();
    }

    public static AIDLPrintModel getTask(int index) {
        if (taskList.size() == 0) return null;
        // An index at or past the size returns null; for example, with two tasks, index 2 gives
        // null.
        if (index + 1 > taskList.size()) return null;
        return taskList.get(index);
    }


    public static void clearTask() {
        taskList.clear();
    }

    public static int getTaskSize() {
        return taskList.size();
    }

}
