package app.calendar.net;

import l.i0;

import o.r.w;

public interface RemoteService {

    /**
     * The full request URL is passed per call, so the base URL of the shared retrofit is not used
     * for these requests.
     */
    @o.r.f_2
    o.b<i0> get(@w String dpmServer);
}
