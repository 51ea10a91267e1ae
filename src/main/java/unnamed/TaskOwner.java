package unnamed;

/**
 * Owner of a TaskRunnable; runTask is called on each run.
 */
interface TaskOwner
{
	/**
	 * Called on every run of the task, so it must bear repeated calls.
	 */
	void runTask();
}
