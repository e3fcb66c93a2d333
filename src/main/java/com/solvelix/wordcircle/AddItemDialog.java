/*
 * A modal dialog in the level editor that creates a named child object, either from a template
 * picked in a dropdown, from nothing ("None"), or as a copy of the owner's root. setup builds the
 * widgets, loads the template names from the stored object named by the owner's label, and
 * registers the dialog as an overlay. onNodeEvent handles taps and input on the node ids that
 * buildLayout assigns, and drawLayer paints the list rows that populateTemplateMenu inserts. A
 * valid submitted name goes to the owner, then the scene controller moves and refreshes slots, and
 * the dialog closes through onBackPressed.
 */
package com.solvelix.wordcircle;

class AddItemDialog extends Actor implements StateListener {
   /**
    * Shared by all instances. The copy row sets it and the None and template rows clear it. setup
    * reads it so a new dialog starts in copy mode when the owner's checkRoot passes.
    */
   static boolean hasCopiedItem;
   Resolver submitCallback;
   Owner editor = null;
   LevelEditScene sceneController = null;
   boolean copyMode = false;
   StringList2 templates;
   /**
    * Makes onBackPressed run its close steps once; any later call returns false.
    */
   boolean dismissed;
   /**
    * An empty string means no template is chosen. With copyMode set this selects the copy row, and
    * without it the None row.
    */
   String selectedTemplate;
   String objectName;

   AddItemDialog() {
      StringList2 list = new StringList2();
      list.self();
      this.templates = list;
      this.dismissed = false;
      this.selectedTemplate = "";
      this.objectName = "";
   }

   @Override
   public final boolean onBackPressed() {
      if (!this.dismissed) {
         this.dismissed = true;
         if (this.submitCallback != null) {
            this.submitCallback.resolve("", null);
            throw null;
         }

         // Clears the state flag, then removes this actor; returning true marks the back event as
         // handled.
         this.setStateFlag(false);
         ClockSource.removeActorAndRaise(this, true);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int onNodeEvent(int eventId, PooledValue value, PooledValue extra) {
      // Id 10 is the full-screen backdrop button from buildLayout. When the menu is already
      // closed, this branch falls through to onBackPressed at the end, so a backdrop tap dismisses
      // the dialog.
      if (eventId == 10) {
         // A tap outside first closes the open template menu
         if (this.findNode(210, true).isEnabled()) {
            SceneNode3 menu = this.findNode(210, true);
            menu.setEnabled(false);
            return 0;
         }
      } else if (eventId == 200) {
         // Id 200 is the dropdown button. The list's visibility is reset before the menu node is
         // enabled again.
         VirtualList menuList = this.getVirtualList(210, true);
         menuList.resetVisibility();
         SceneNode3 menu = this.findNode(210, true);
         menu.setEnabled(true);
         return 0;
      } else if (eventId == 213) {
         this.selectedTemplate = "";
         this.copyMode = true;
         RichTextLabel templateLabel = this.getRichTextLabel(200, true);
         templateLabel.setText3("Copy: " + this.editor.getRootName());
         SceneNode3 menu = this.findNode(210, true);
         menu.setEnabled(false);
         hasCopiedItem = true;
         return 0;
      } else if (eventId == 212) {
         this.selectedTemplate = "";
         this.copyMode = false;
         RichTextLabel templateLabel = this.getRichTextLabel(200, true);
         templateLabel.setText3("None");
         SceneNode3 menu = this.findNode(210, true);
         menu.setEnabled(false);
         hasCopiedItem = false;
         return 0;
      } else if (eventId == 211) {
         // value holds the tapped row's index into templates, the same index drawLayer used to
         // label that row.
         this.selectedTemplate = this.templates.get(value.getInt());
         this.copyMode = false;
         RichTextLabel templateLabel = this.getRichTextLabel(200, true);
         templateLabel.setText3(this.selectedTemplate);
         SceneNode3 menu = this.findNode(210, true);
         menu.setEnabled(false);
         hasCopiedItem = false;
         return 0;
      } else if (eventId == 101) {
         // Id 101 is the name field, read trimmed, so "  Box " becomes "Box". An empty or invalid
         // name returns early and keeps the dialog open; an invalid one also shows the warning
         // label.
         this.objectName = value.getString().trim();
         if (this.objectName.compareTo("") == 0) {
            SceneNode3 invalidLabel = this.getRichTextLabel(120, true);
            invalidLabel.setEnabled(false);
            return 0;
         } else if (!this.editor.isValidName(this.objectName)) {
            SceneNode3 invalidLabel = this.getRichTextLabel(120, true);
            invalidLabel.setEnabled(true);
            return 0;
         } else {
            // The chosen template and copy flag travel with the name, and the scene is refreshed
            // only after the owner has been told.
            this.editor.checkChildName(this.objectName, this.selectedTemplate, this.copyMode);
            this.sceneController.moveItemByName(this.editor, this.objectName);
            this.sceneController.refreshAllSlots();
         }
      } else {
         // Ids not handled here are ignored and do not close the dialog.
         return 0;
      }

      this.onBackPressed();
      return 0;
   }

   @Override
   public final int removeFromScreen() {
      this.onBackPressed();
      return 0;
   }

   @Override
   public final int drawLayer(SlotSprite item, int index, int nodeId, boolean skip) {
      // skip leaves the slot untouched. Otherwise the row matching the current choice gets opacity
      // 0.3 and the other rows get 0.1. For example, with selectedTemplate "" and copyMode false,
      // the None row is 0.3 and the copy row is 0.1.
      if (!skip) {
         SceneNode3 highlight;
         boolean selected;
         if (nodeId == 212) {
            highlight = item.getRectangle(212, true);
            selected = this.selectedTemplate.compareTo("") == 0 && !this.copyMode;
         } else if (nodeId == 213) {
            item.getRichTextLabel(213, true).setText3("Copy: " + this.editor.getRootName());
            highlight = item.getRectangle(213, true);
            selected = this.selectedTemplate.compareTo("") == 0 && this.copyMode;
         } else {
            // Slots with any other node id are left unpainted.
            if (nodeId != 211) {
               return 0;
            }

            String template = this.templates.get(index);
            item.getRichTextLabel(211, true).setText3(template);
            highlight = item.getRectangle(211, true);
            selected = this.selectedTemplate.compareTo(template) == 0;
         }

         highlight.setOpacity(ConditionalValues.selectFloat(selected, 0.3F, 0.1F));
      }

      return 0;
   }

   public final AddItemDialog setup(Owner owner, LevelEditScene controller, float x, float y) {
      super.setup("add item dialog");
      this.editor = owner;
      this.sceneController = controller;
      // The widgets must exist before render and before the find calls below, which look them up
      // by id.
      this.buildLayout();
      this.render();
      this.getTextInput(101, true).activate();
      if (hasCopiedItem && owner.checkRoot()) {
         this.copyMode = true;
         RichTextLabel templateLabel = this.getRichTextLabel(200, true);
         templateLabel.setText3("Copy: " + owner.getRootName());
      }

      // templates is still empty at this point, so this first pass inserts only the None row and,
      // when the owner has a root, the copy row.
      this.populateTemplateMenu();
      String label = owner.getLabel();
      // label names the stored object whose keys are the templates offered.
      if (label.length() != 0) {
         StringIterator2 names = Services.getInstance().getReference(label).getEntries().iterator();
         while (names.hasNext()) {
            this.templates.add(names.next());
         }
         // Rebuilt so that the number of 211 rows matches the templates just added.
         this.populateTemplateMenu();
      }
      {
         // Makes the dialog box (node 100) touchable, then shows the dialog as an overlay and
         // returns it for chaining.
         this.findNode(100, true).setTouchable(true);
         ClockSource.addOverlayActor(this);
         return this;
      }
   }

   public final int populateTemplateMenu() {
      VirtualList menuList = this.getVirtualList(210, true);
      menuList.clearSlots();
      // Rows go in this order: None, the copy row only when checkRoot passes, then one row per
      // template. With a root and three templates the list holds five rows.
      menuList.insertSlots(212, 1, -1);
      if (this.editor.checkRoot()) {
         menuList.insertSlots(213, 1, -1);
      }

      menuList.insertSlots(211, this.templates.size(), -1);
      menuList.relayout(false);
      return 0;
   }

   public final int buildLayout() {
      Widget root = this.getRootWidget();
      // Sizes are in a 640 by 960 space. The dimmed picture and the invisible button both cover
      // the whole screen and use id 10, so a tap outside the box reaches onNodeEvent.
      Widget.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setAlternateAlpha(0.3F);
      Widget.createSpriteButton(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      Widget box = Widget.createSpacer(root, 0.0F, 0.0F, 320.0F, 170.0F, 126, 100);
      Widget.createFrame(box, -10.0F, -10.0F, 340.0F, 190.0F, 0, 100, "editor/dialog_box", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      Widget.createLabelWithImage(box, 0.0F, 10.0F, 280.0F, 30.0F, 26, 100, "Create", "txt", 24.0F, 16777215, 0, 0, false, false);
      Widget.createLabelWithImage(box, 17.0F, 55.0F, 80.0F, 30.0F, 10, 170, "Template:", "txt", 20.0F, 13553358, 0, 2, false, false);
      Widget dropdown = Widget.createSpriteButton(box, 8.0F, 55.0F, 210.0F, 30.0F, 18, 200, "editor/dropdown_menu", "", false, 0.0F, false);
      Widget.createLabelWithImage(dropdown, 0.0F, 0.0F, 210.0F, 30.0F, 0, 200, "None", "txt", 20.0F, 4259839, 0, 0, false, false);
      // The menu overlays the box at the same size and starts hidden; onNodeEvent shows and hides
      // it through node 210.
      Widget menu = Widget.createSpacer(box, 0.0F, 0.0F, 320.0F, 170.0F, 0, 210);
      menu.setHidden(true);
      Widget.createFrame(menu, -10.0F, -10.0F, 340.0F, 190.0F, 0, 201, "editor/dialog_box", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      Widget list = Widget.createToggle(menu, 0.0F, 0.0F, 320.0F, 170.0F, 0, 210, false);
      // Rows created under the list use ids 211, 212 and 213, the same ids populateTemplateMenu
      // inserts and drawLayer fills.
      Widget templateRow = Widget.createEmptyNode(list, 0.0F, 0.0F, 320.0F, 31.0F, 0, 211);
      Widget.createPicture(templateRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 211, 16777215).setAlternateAlpha(0.1F);
      Widget.createLabelWithImage(templateRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 211, "", "txt", 24.0F, 4259839, 0, 0, false, false);
      Widget noneRow = Widget.createEmptyNode(list, 0.0F, 0.0F, 320.0F, 31.0F, 0, 212);
      Widget.createPicture(noneRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 212, 16777215).setAlternateAlpha(0.1F);
      Widget.createLabelWithImage(noneRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 212, "None", "txt", 24.0F, 4259839, 0, 0, false, false);
      Widget pasteRow = Widget.createEmptyNode(list, 0.0F, 0.0F, 320.0F, 31.0F, 0, 213);
      Widget.createPicture(pasteRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 213, 16777215).setAlternateAlpha(0.1F);
      Widget.createLabelWithImage(pasteRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 213, "Paste", "txt", 24.0F, 4259839, 0, 0, false, false);
      // Stays hidden until a non-empty name fails isValidName.
      Widget.createLabelWithImage(box, 0.0F, 100.0F, 300.0F, 20.0F, 26, 120, "Invalid name", "txt", 20.0F, 12597547, 0, 2, false, false)
            .setHidden(true);
      Widget.createLabelWithImage(box, 0.0F, 100.0F, 300.0F, 20.0F, 26, 171, "Object name", "txt", 20.0F, 13553358, 0, 1, false, false);
      Widget.createScaledImage(box, 0.0F, 125.0F, 300.0F, 35.0F, 26, 101, "editor/input_field", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Widget.createLinkedText(box, 0.0F, 125.0F, 300.0F, 35.0F, 26, 101, "", "txt", 30.0F, 4259839, 0, 0, false);
      // Runs once, after every widget has been added.
      this.layoutAll(0.0F);
      return 0;
   }
}
