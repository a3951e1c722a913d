package fpm.launcher;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/** The host's job scheduler: it keeps the work enqueued for each job, which the host then runs (see Host "push"). */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    static final List<Object[]> work = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(new Object[] {job, item});
        return super.enqueue(job, item);
    }
}
