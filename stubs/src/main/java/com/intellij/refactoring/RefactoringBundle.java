// Stand-in for the host's refactoring messages (texts in messages/RefactoringBundle.properties).
package com.intellij.refactoring;

import com.intellij.DynamicBundle;

public final class RefactoringBundle extends DynamicBundle {
  private static final RefactoringBundle INSTANCE = new RefactoringBundle();

  private RefactoringBundle() {
    super(RefactoringBundle.class, "messages.RefactoringBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
