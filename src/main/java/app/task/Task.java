/*
 * Abstract view of an asynchronous outcome: completion listeners, a success check, and the stored
 * result or exception.
 */
package app.task;

import app.tasks.CompletableTask;

public abstract class Task {
  public abstract CompletableTask addOnCompleteListener(CompleteListener completeListener);

  public abstract Exception getException();

  public abstract Object getResult();

  public abstract boolean isSuccessful();
}
