/*
 * Runnable adapter whose run just calls runTask on its fixed owner.
 */
package unnamed;

final class TaskRunnable implements Runnable
{
	final TaskOwner owner;
	
	TaskRunnable(TaskOwner owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		owner.runTask(); 
	}
}
