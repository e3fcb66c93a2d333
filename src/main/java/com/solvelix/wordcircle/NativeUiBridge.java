/*
 * Keeps a static registry of NativeElement objects addressed by integer ids, plus a queue of event
 * messages held as JSON strings. Each add method takes the next id, builds an element with its own
 * kind code, appends it to elements and applies the first values. The update, show, hide and
 * remove methods find the element by id and do nothing when the id is unknown. queueMessage and
 * pollMessage share the messages list under lock, and pollMessage takes the oldest message first.
 * getContainer picks the layout a child view goes into and creates the shared root layout on first
 * use.
 */
package com.solvelix.wordcircle;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

class NativeUiBridge
{
    /**
     * Created by getContainer and stays null until its first call.
     */
    public static LinearLayout rootLayout;
    /**
     * First-in, first-out list of serialized events; queueMessage and pollMessage only touch it
     * while holding lock.
     */
    public static ArrayList<String> messages;
    /**
     * Searched linearly by findElement; ids stay distinct because each one comes from nextId.
     */
    public static ArrayList<NativeElement> elements;
    /**
     * Starts at 1 and only increases, so no element is ever given an id of 0 or below.
     */
    public static int idCounter;
    public static Boolean lock;
    
    static {
        NativeUiBridge.idCounter = 1;
        // new Boolean makes a separate object to synchronize on, rather than the shared
        // Boolean.TRUE instance.
        NativeUiBridge.lock = new Boolean(true);
        NativeUiBridge.messages = new ArrayList<String>();
        NativeUiBridge.elements = new ArrayList<NativeElement>();
    }
    
    public static void queueMessage(final int elementId, final int eventCode, final String text) {
        // Builds one JSON object by concatenation: element 3 with event 2 gives
        // {"n":3,"e":2,"t":"..."}, where the text is first passed through MiscUtils.lookupValue.
        final String string = "{\"n\":" + elementId + ",\"e\":" + eventCode + ",\"t\":\"" + MiscUtils.lookupValue(text) + "\"}";
        // The string is built before taking the lock, so only the list append is serialized.
        synchronized (NativeUiBridge.lock) {
            NativeUiBridge.messages.add(string);
        }
    }
    
    public static int addRectWithFlags(final float x, final float y, final float width, final float height, final boolean option1, final boolean option2, final int number) {
        // The id is taken before the element exists and is returned to the caller as its handle
        // for later update, show, hide and remove calls.
        final int nextId = nextId();
        // Kind code 6 pairs with updateRectWithFlags; each add method passes its own code to the
        // constructor.
        final NativeElement element = new NativeElement(nextId, 6);
        NativeUiBridge.elements.add(element);
        element.updateRectWithFlags(x, y, width, height, option1, option2, number);
        return nextId;
    }
    
    public static NativeElement findElement(final int id) {
        // Linear scan that returns the first match, or null when no element has that id; every
        // caller checks for null and skips.
        for (final NativeElement element : NativeUiBridge.elements) {
            if (element.id == id) {
                return element;
            }
        }
        return null;
    }
    
    public static int nextId() {
        // Post-increment returns the current value and then advances it, so the first id handed
        // out is 1.
        return NativeUiBridge.idCounter++;
    }
    
    public static void reset() {
    }
    
    public static boolean isNativeAvailable() {
        return false;
    }
    
    public static int addRect(final float x, final float y, final float width, final float height) {
        final int nextId = nextId();
        final NativeElement element = new NativeElement(nextId, 1);
        NativeUiBridge.elements.add(element);
        element.updateRect(x, y, width, height);
        return nextId;
    }
    
    public static int addTextBox(final float x, final float y, final float width, final float height, final String text1, final String text2, final float value1, final boolean option, final float value2, final int number) {
        final int nextId = nextId();
        final NativeElement element = new NativeElement(nextId, 2);
        NativeUiBridge.elements.add(element);
        // Creation always passes true as the last argument, whereas updateTextBox lets the caller
        // choose it.
        element.updateTextBox(x, y, width, height, text1, text2, value1, option, value2, number, true);
        return nextId;
    }
    
    public static int addImage(final float x, final float y, final float width, final float height, final String text, final boolean option, final float value, final int number) {
        final int nextId = nextId();
        final NativeElement element = new NativeElement(nextId, 3);
        NativeUiBridge.elements.add(element);
        element.updateImage(x, y, width, height, text, option, value, number);
        return nextId;
    }
    
    public static int addButton(final float x, final float y, final float width, final float height, final String text1, final String text2, final float value1, final int number1, final int number2, final boolean option1, final boolean option2, final boolean option3, final boolean option4, final float value2, final int number3) {
        final int nextId = nextId();
        final NativeElement element = new NativeElement(nextId, 5);
        NativeUiBridge.elements.add(element);
        // Creation passes true and -1 as the last two update arguments, whereas updateButton
        // forwards the caller's values.
        element.updateButton(x, y, width, height, text1, text2, value1, number1, number2, option1, option2, option3, option4, value2, true, number3, -1);
        return nextId;
    }
    
    public static int addGroup(final float x, final float y, final float width, final float height, final String text1, final String text2, final float value1, final int number1, final int number2, final int number3, final boolean option1, final boolean option2, final float value2, final int number4, final String text3, final boolean apply) {
        final int nextId = nextId();
        final NativeElement element = new NativeElement(nextId, 4);
        NativeUiBridge.elements.add(element);
        // With apply false the element is still registered and gets an id, but no group values are
        // set until updateGroup is called.
        if (apply) {
            element.updateGroup(x, y, width, height, text1, text2, value1, number1, number2, number3, option1, option2, value2, number4, text3);
        }
        return nextId;
    }
    
    public static void showElement(final int id) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.show();
        }
    }
    
    public static void hideElement(final int id) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.hide();
        }
    }
    
    public static void removeElement(final int id) {
        // The cached size and index loop are sound only because the loop breaks right after
        // removing, so the shifted list is never read again.
        for (int size = NativeUiBridge.elements.size(), i = 0; i < size; ++i) {
            final NativeElement element = NativeUiBridge.elements.get(i);
            if (element.id == id) {
                // destroy runs before the element leaves the list; an unknown id removes nothing
                // and calls nothing.
                element.destroy();
                NativeUiBridge.elements.remove(i);
                break;
            }
        }
    }
    
    public static void updateElement(final int id, final float x, final float y, final float width, final float height, final boolean option1, final boolean option2, final int number) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.updateRectWithFlags(x, y, width, height, option1, option2, number);
        }
    }
    
    public static void updateRect(final int id, final float x, final float y, final float width, final float height) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.updateRect(x, y, width, height);
        }
    }
    
    public static void updateTextBox(final int id, final float x, final float y, final float width, final float height, final String text1, final String text2, final float value1, final boolean option1, final float value2, final int number, final boolean option2) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.updateTextBox(x, y, width, height, text1, text2, value1, option1, value2, number, option2);
        }
    }
    
    public static void updateImage(final int id, final float x, final float y, final float width, final float height, final String text, final boolean option, final float value, final int number) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.updateImage(x, y, width, height, text, option, value, number);
        }
    }
    
    public static void updateButton(final int id, final float x, final float y, final float width, final float height, final String text1, final String text2, final float value1, final int number1, final int number2, final boolean option1, final boolean option2, final boolean option3, final boolean option4, final float value2, final boolean option5, final int number3, final int number4, final boolean option6) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.updateButton(x, y, width, height, text1, text2, value1, number1, number2, option1, option2, option3, option4, value2, option5, number3, number4);
        }
    }
    
    public static void updateGroup(final int id, final float x, final float y, final float width, final float height, final String text1, final String text2, final float value1, final int number1, final int number2, final int number3, final boolean option1, final boolean option2, final float value2, final int number4, final String text3) {
        final NativeElement element = findElement(id);
        if (element != null) {
            element.updateGroup(x, y, width, height, text1, text2, value1, number1, number2, number3, option1, option2, value2, number4, text3);
        }
    }
    
    public static String pollMessage() {
        synchronized (NativeUiBridge.lock) {
            String string;
            // Oldest message first; an empty queue yields the empty string instead of null, so
            // callers can poll in a loop without checking first.
            if (NativeUiBridge.messages.size() > 0) {
                string = NativeUiBridge.messages.get(0);
                NativeUiBridge.messages.remove(0);
            }
            else {
                string = "";
            }
            return string;
        }
    }
    
    // Returns the layout of the given parent element, or the shared root layout (created on first use).
    static ViewGroup getContainer(final int id) {
        // The root layout is attached once to the activity's content FrameLayout and is reused by
        // every later call.
        if (NativeUiBridge.rootLayout == null) {
            final Activity activity = BBAndroidGame.H().I();
            NativeUiBridge.rootLayout = new LinearLayout(activity);
            ((FrameLayout)activity.findViewById(android.R.id.content)).addView(NativeUiBridge.rootLayout);
        }
        NativeElement element = null;
        // Ids of 0 or less skip the lookup and go straight to the root, which fits ids from nextId
        // starting at 1.
        if (id > 0) {
            element = findElement(id);
        }
        // A found element whose layout is null also falls back to the root, so children of an
        // unknown or layout-less parent go into the root layout.
        if (element != null) {
            final LinearLayout layout = element.layout;
            if (layout != null) {
                return layout;
            }
        }
        return NativeUiBridge.rootLayout;
    }
}
