package com.solvelix.wordcircle;

class AddItemDialog extends Dialog implements StateListener {
   /**
    * Shared by every instance, so a copy choice made in one dialog carries over to the next.
    * Choosing copy sets it; choosing None or a template clears it.
    */
   static boolean hasCopiedItem;
   Resolver submitCallback;
   Owner editor = null;
   SceneController sceneController = null;
   boolean copyMode = false;
   StringList2 templates;
   boolean dismissed;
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
   public final boolean dismiss() {
      // The flag makes dismiss run once. Later calls from cancel or handleEvent return false and
      // leave the actor alone.
      if (!this.dismissed) {
         this.dismissed = true;
         if (this.submitCallback != null) {
            this.submitCallback.resolve("", null);
            throw null;
         }

         this.setAlternateFlag(false);
         ClockSource.removeActorAndRaise(this, true);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final int handleEvent(int eventId, EventValue value, EventValue extra) {
      // Node 10 is the full-screen backdrop button. When the template menu is closed, this falls
      // out of the chain and reaches dismiss below, so a tap outside closes the dialog.
      if (eventId == 10) {
         // A tap outside first closes the open template menu
         if (this.findNode(210, true).isEnabled()) {
            Host menu = this.findNode(210, true);
            menu.setEnabled(false);
            return 0;
         }
      } else if (eventId == 200) {
         VirtualList menuList = this.findVirtualList(210, true);
         menuList.resetVisibility();
         Host menu = this.findNode(210, true);
         menu.setEnabled(true);
         return 0;
      } else if (eventId == 213) {
         this.selectedTemplate = "";
         this.copyMode = true;
         RichTextLabel templateLabel = this.findRichTextLabel(200, true);
         templateLabel.setText3("Copy: " + this.editor.getRootName());
         Host menu = this.findNode(210, true);
         menu.setEnabled(false);
         hasCopiedItem = true;
         return 0;
      } else if (eventId == 212) {
         this.selectedTemplate = "";
         this.copyMode = false;
         RichTextLabel templateLabel = this.findRichTextLabel(200, true);
         templateLabel.setText3("None");
         Host menu = this.findNode(210, true);
         menu.setEnabled(false);
         hasCopiedItem = false;
         return 0;
      } else if (eventId == 211) {
         // The event value is an index into templates, in the same order the 211 slots were
         // inserted.
         this.selectedTemplate = this.templates.get(value.getInt());
         RichTextLabel templateLabel = this.findRichTextLabel(200, true);
         templateLabel.setText3(this.selectedTemplate);
         Host menu = this.findNode(210, true);
         menu.setEnabled(false);
         hasCopiedItem = false;
         return 0;
      } else if (eventId == 101) {
         // The name is trimmed, so a name of only spaces counts as empty.
         this.objectName = value.getString().trim();
         // An empty name hides the error label, and an invalid name shows it. Both return early
         // and keep the dialog open. Only a valid name falls through to dismiss.
         if (this.objectName.compareTo("") == 0) {
            Host invalidLabel = this.findRichTextLabel(120, true);
            invalidLabel.setEnabled(false);
            return 0;
         } else if (!this.editor.isValidName(this.objectName)) {
            Host invalidLabel = this.findRichTextLabel(120, true);
            invalidLabel.setEnabled(true);
            return 0;
         } else {
            // The owner gets the name before the controller moves the item by that same name and
            // refreshes the slots.
            this.editor.checkChildName(this.objectName, this.selectedTemplate, this.copyMode);
            this.sceneController.moveItemByName(this.editor, this.objectName);
            this.sceneController.refreshAllSlots();
         }
      } else {
         return 0;
      }

      this.dismiss();
      return 0;
   }

   @Override
   public final int cancel() {
      this.dismiss();
      return 0;
   }

   @Override
   public final int drawLayer(ListItem item, int index, int nodeId, boolean skip) {
      if (!skip) {
         Host highlight;
         boolean selected;
         if (nodeId == 212) {
            highlight = item.findChildNode(212, true);
            // None is highlighted only with no template and copy mode off. Copy is highlighted
            // only with no template and copy mode on.
            selected = this.selectedTemplate.compareTo("") == 0 && !this.copyMode;
         } else if (nodeId == 213) {
            item.findChildLabel(213, true).setText3("Copy: " + this.editor.getRootName());
            highlight = item.findChildNode(213, true);
            selected = this.selectedTemplate.compareTo("") == 0 && this.copyMode;
         } else {
            if (nodeId != 211) {
               return 0;
            }

            String template = this.templates.get(index);
            item.findChildLabel(211, true).setText3(template);
            highlight = item.findChildNode(211, true);
            selected = this.selectedTemplate.compareTo(template) == 0;
         }

         // A selected row is drawn at 0.3 opacity and every other row at 0.1, the alpha the rows
         // get in buildLayout.
         highlight.setOpacity(MathUtil.selectFloat(selected, 0.3F, 0.1F));
      }

      return 0;
   }

   public final AddItemDialog setup(Owner owner, SceneController controller, float x, float y) {
      super.setName("add item dialog");
      this.editor = owner;
      this.sceneController = controller;
      this.buildLayout();
      this.bindNodes();
      this.findInputNode(101, true).focusNode();
      // Copy mode is restored only if an earlier dialog chose copy and this owner still passes
      // checkRoot.
      if (hasCopiedItem && owner.checkRoot()) {
         this.copyMode = true;
         RichTextLabel templateLabel = this.findRichTextLabel(200, true);
         templateLabel.setText3("Copy: " + owner.getRootName());
      }

      this.populateTemplateMenu();
      String label = owner.getLabel();
      if (label.length() != 0) {
         Services.getInstance().handle(label);
         throw null;
      } else {
         this.findNode(100, true).setTouchable(true);
         ClockSource.addOverlayActor(this);
         return this;
      }
   }

   public final int populateTemplateMenu() {
      VirtualList menuList = this.findVirtualList(210, true);
      menuList.clearSlots();
      // Slot order is one None row, then a Copy row only when the editor passes checkRoot, then
      // one row per template.
      menuList.insertSlots(212, 1, -1);
      if (this.editor.checkRoot()) {
         menuList.insertSlots(213, 1, -1);
      }

      menuList.insertSlots(211, this.templates.size(), -1);
      menuList.relayout(false);
      return 0;
   }

   public final int buildLayout() {
      Button root = this.getRootNode();
      // This is the dimmed backdrop. The sprite button on the next line gives taps outside the box
      // event id 10.
      Button.createPicture(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setAlternateAlpha(0.3F);
      Button.createSpriteButton(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, "", "", false, 0.0F, false);
      Button box = Button.createSpacer(root, 0.0F, 0.0F, 320.0F, 170.0F, 126, 100);
      Button.createFrame(box, -10.0F, -10.0F, 340.0F, 190.0F, 0, 100, "editor/dialog_box", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      Button.createLabelWithImage(box, 0.0F, 10.0F, 280.0F, 30.0F, 26, 100, "Create", "txt", 24.0F, 16777215, 0, 0, false, false);
      Button.createLabelWithImage(box, 17.0F, 55.0F, 80.0F, 30.0F, 10, 170, "Template:", "txt", 20.0F, 13553358, 0, 2, false, false);
      Button dropdown = Button.createSpriteButton(box, 8.0F, 55.0F, 210.0F, 30.0F, 18, 200, "editor/dropdown_menu", "", false, 0.0F, false);
      Button.createLabelWithImage(dropdown, 0.0F, 0.0F, 210.0F, 30.0F, 0, 200, "None", "txt", 20.0F, 4259839, 0, 0, false, false);
      // The template menu starts hidden. Event 200 enables it, and a choice or an outside tap
      // disables it again.
      Button menu = Button.createSpacer(box, 0.0F, 0.0F, 320.0F, 170.0F, 0, 210);
      menu.setVisible(false);
      Button.createFrame(menu, -10.0F, -10.0F, 340.0F, 190.0F, 0, 201, "editor/dialog_box", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      Button list = Button.createToggle(menu, 0.0F, 0.0F, 320.0F, 170.0F, 0, 210, false);
      Button templateRow = Button.createEmptyNode(list, 0.0F, 0.0F, 320.0F, 31.0F, 0, 211);
      Button.createPicture(templateRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 211, 16777215).setAlternateAlpha(0.1F);
      Button.createLabelWithImage(templateRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 211, "", "txt", 24.0F, 4259839, 0, 0, false, false);
      Button noneRow = Button.createEmptyNode(list, 0.0F, 0.0F, 320.0F, 31.0F, 0, 212);
      Button.createPicture(noneRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 212, 16777215).setAlternateAlpha(0.1F);
      Button.createLabelWithImage(noneRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 212, "None", "txt", 24.0F, 4259839, 0, 0, false, false);
      Button pasteRow = Button.createEmptyNode(list, 0.0F, 0.0F, 320.0F, 31.0F, 0, 213);
      Button.createPicture(pasteRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 213, 16777215).setAlternateAlpha(0.1F);
      Button.createLabelWithImage(pasteRow, 0.0F, 0.0F, 320.0F, 30.0F, 0, 213, "Paste", "txt", 24.0F, 4259839, 0, 0, false, false);
      // The "Invalid name" label 120 stays hidden until a name fails isValidName.
      Button.createLabelWithImage(box, 0.0F, 100.0F, 300.0F, 20.0F, 26, 120, "Invalid name", "txt", 20.0F, 12597547, 0, 2, false, false)
            .setVisible(false);
      Button.createLabelWithImage(box, 0.0F, 100.0F, 300.0F, 20.0F, 26, 171, "Object name", "txt", 20.0F, 13553358, 0, 1, false, false);
      Button.createScaledImage(box, 0.0F, 125.0F, 300.0F, 35.0F, 26, 101, "editor/input_field", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Button.createLinkedText(box, 0.0F, 125.0F, 300.0F, 35.0F, 26, 101, "", "txt", 30.0F, 4259839, 0, 0, false);
      this.finishLayout(0.0F);
      return 0;
   }
}
