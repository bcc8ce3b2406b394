// Stand-in for the app's JS bundle (the domain's bundleUrl, downloaded from the domain server; not
// available): ES5 for the V8 stand-in over Rhino. It implements app.Loader (loadPage, getSession,
// setBaseUrl, ajax replies, timer) and answers the app through javaCallback(cbId, errorJson|null,
// data, ...extra) as README.md 'The JS protocol' describes. Served by DomainServer beside it; its
// requests go to the server's /api/ routes, the session id in the query (sid).
var app = (function () {
    var baseUrl = '';
    var pending = {};
    var timers = {};
    var nextToken = 1;
    var session = { sid: null, sports: [], counts: { notifications: 0, chats: 0, stories: 0 } };
    var listeners = { notifications: [], chats: [] };
    var storyWatchers = [];
    var shownNotifications = { count: 0, lastDate: null };
    var confirmations = [];

    function newToken() { return String(nextToken++); }

    function fail(type, info) { return { type: type, info: String(info) }; }

    function answer(cbId, err, data) {
        javaCallback(cbId, err ? JSON.stringify(err) : null,
            data === undefined || data === null ? null : (typeof data === 'string' ? data : JSON.stringify(data)));
    }

    function url(path) {
        return baseUrl + 'api/' + path + (session.sid ? (path.indexOf('?') < 0 ? '?' : '&') + 'sid=' + encodeURIComponent(session.sid) : '');
    }

    // Tells the subscribers (registerFor...) of each count that changed.
    function updateCounts(counts) {
        if (!counts) return;
        ['notifications', 'chats'].forEach(function (key) {
            if (counts[key] !== session.counts[key]) {
                session.counts[key] = counts[key];
                listeners[key].forEach(function (cbId) { answer(cbId, null, String(counts[key])); });
            }
        });
        if (counts.stories !== session.counts.stories) {
            session.counts.stories = counts.stories;
            storyWatchers.forEach(function (watch) { watch(); });
        }
    }

    // cb(err, data) with the server's reply {data} or {error}
    function request(send, cb) {
        var token = newToken();
        pending[token] = function (err, body) {
            if (err) return cb(err);
            var reply;
            try { reply = JSON.parse(body); } catch (e) { return cb(fail('unexpected', 'Bad reply from the server: ' + e)); }
            if (reply.error) return cb(reply.error);
            updateCounts(reply.counts);
            cb(null, reply.data);
        };
        send(token);
    }

    function get(path, cb) {
        request(function (token) { ajax.httpGet(token, url(path)); }, cb);
    }

    function post(path, body, cb) {
        request(function (token) { ajax.httpPost(token, url(path), JSON.stringify(body)); }, cb);
    }

    // Uploads a content/file URI; onProgress(bytesWritten) while it goes.
    function upload(name, fileUri, isVideo, onProgress, cb) {
        request(function (token) {
            if (onProgress) pending[token].onProgress = onProgress;
            if (isVideo) ajax.httpPutVideo(token, url('uploads/' + encodeURIComponent(name)), fileUri, !!onProgress);
            else ajax.httpPostImage(token, url('uploads/' + encodeURIComponent(name)), fileUri, !!onProgress);
        }, cb);
    }

    function setTimeout(fn, ms) {
        var token = newToken();
        timers[token] = fn;
        jTimer.setTimeout(token, ms);
        return token;
    }

    // Asks the user (Yes/No); the app answers through the session page's confirmCallBack.
    function confirm(message, fn) {
        confirmations.push(fn);
        jSession.showConfirmationDialog(message);
    }

    function logged(what) {
        return function (err) { if (err) jConsole.error(what + ': ' + err.info); };
    }

    var ajax = {
        onSuccessResponse: function (token, body) {
            var cb = pending[token];
            delete pending[token];
            if (cb) cb(null, body);
        },
        onErrorResponse: function (token, message) {
            var cb = pending[token];
            delete pending[token];
            if (cb) cb(fail('network', message));
        },
        onProgressResponse: function (token, bytesWritten) {
            var cb = pending[token];
            if (cb && cb.onProgress) cb.onProgress(Number(bytesWritten));
        }
    };

    var timer = {
        onSuccessTimeout: function (token) {
            var fn = timers[token];
            delete timers[token];
            if (fn) fn();
        }
    };

    // ---------------------------------------------------------------------------------------------
    // Pages: each takes (params, cbId) and answers its model through javaCallback(cbId, ...).

    var pages = {
        login: function (params, cbId) {
            var input = JSON.parse(params);
            session.sid = null;
            post('login', input, function (err, data) {
                if (err) return answer(cbId, err);
                session.sid = data.sid;
                get('sports', function (err2, sports) {
                    if (err2) return answer(cbId, err2);
                    session.sports = sports;
                    answer(cbId, null, { isNewUser: data.isNewUser, user: data.user });
                });
            });
            return {};
        },

        home: function (params, cbId) {
            var seen = null;      // feed stories when the page loaded
            var oldest = null;    // activity id of the oldest feed story shown
            var nearBy = { place: null, oldest: null };

            function lastId(list, id) { return list.length ? list[list.length - 1].activityId : id; }

            function before(path, id) { return id ? path + (path.indexOf('?') < 0 ? '?' : '&') + 'before=' + id : path; }

            function nearByStories(cb) {
                get(before('nearby?place=' + encodeURIComponent(nearBy.place), nearBy.oldest), function (err, data) {
                    if (err) return answer(cb, err);
                    nearBy.oldest = lastId(data.actFeed.list, nearBy.oldest);
                    answer(cb, null, data);
                });
            }

            var page = {
                // Answers the number of feed stories that came after the page loaded, when it changes.
                registerForStoryCnt: function (cb) {
                    storyWatchers.push(function () {
                        if (seen !== null) answer(cb, null, String(session.counts.stories - seen));
                    });
                },

                loadNearByStories: function (placeId, cb) {
                    nearBy = { place: String(placeId), oldest: null };
                    nearByStories(cb);
                },

                loadOldNearByStories: function (cb) { nearByStories(cb); },

                getOldStories: function (cb) {
                    get(before('feed', oldest), function (err, feed) {
                        if (err) return answer(cb, err);
                        oldest = lastId(feed.list, oldest);
                        answer(cb, null, feed);
                    });
                }
            };
            get('home', function (err, home) {
                if (err) return answer(cbId, err);
                seen = session.counts.stories;
                oldest = lastId(home.actFeed.list, oldest);
                answer(cbId, null, home);
            });
            return page;
        }
    };

    var sessionFunctions = {};

    // ---------------------------------------------------------------------------------------------
    // Areas: each area's pages (pages.<name>) and session-page functions (sessionFunctions.<name>)
    // stand together in its section.

    // == Profiles: new-user setup, places, player and organiser pages, edit profile, settings

    // == Home: feed, story actions, comments, events tab, notifications, drawer

    // == Create meetup / tournament, series page, people, series edits

    var WEEK_DAYS = ['Sunday', 'Monday', 'Tuesday', 'Wednesday', 'Thursday', 'Friday', 'Saturday'];
    var MONTHS = ['jan', 'feb', 'mar', 'apr', 'may', 'jun', 'jul', 'aug', 'sep', 'oct', 'nov', 'dec'];

    // The form's date text (d-M-yyyy) of a Date, and back.
    function dateText(d) { return d.getDate() + '-' + (d.getMonth() + 1) + '-' + d.getFullYear(); }
    function parseDate(text) { var p = String(text).split('-'); return new Date(Number(p[2]), Number(p[1]) - 1, Number(p[0])); }
    function isoDate(d) { return d.getFullYear() + '-' + (d.getMonth() < 9 ? '0' : '') + (d.getMonth() + 1) + '-' + (d.getDate() < 10 ? '0' : '') + d.getDate(); }
    function addDays(d, n) { return new Date(d.getFullYear(), d.getMonth(), d.getDate() + n); }

    // Time {hrs, mins, ampm, local, str} of the form's time text (h:mm am).
    function timeOf(text) {
        var t = String(text).split(/[: ]/);
        return { hrs: Number(t[0]) || 0, mins: t[1] || '00', ampm: t[2] || '', local: String(text), str: String(text) };
    }

    function dateTimeOf(d, time) {
        return { day: WEEK_DAYS[d.getDay()].substring(0, 3), date: d.getDate(), month: MONTHS[d.getMonth()], time: timeOf(time) };
    }

    // The dates of a schedule (ScheduleInput): daily, the next days; weekly, its week days; monthly,
    // the same date each month; as many as its occurances (at least one).
    function scheduleDates(input) {
        var rep = input.repetition || { type: 'daily', occurances: 1 };
        var n = Math.max(1, Number(rep.occurances) || 1);
        var d = parseDate(input.startDate);
        var days = rep.type === 'weekly' && rep.data ? rep.data.days : null;
        var dates = [];
        for (var i = 0; dates.length < n && i < 400; i++) {
            var next = rep.type === 'monthly' ? new Date(d.getFullYear(), d.getMonth() + i, d.getDate()) : addDays(d, i);
            if (!days || days.indexOf(WEEK_DAYS[next.getDay()]) >= 0) dates.push(next);
        }
        return dates;
    }

    // ScheduleAndDates of a ScheduleInput: its SeriesSchedule and the DateTime of each date.
    function scheduleAndDates(input) {
        var dates = scheduleDates(input).map(function (d) { return dateTimeOf(d, input.startTime); });
        var rep = input.repetition;
        return { schedule: { startDateTime: dates[0], repetition: dates.length > 1 ? rep : null }, dates: dates };
    }

    pages.createevent = function (params, cbId) {
        var input = params ? JSON.parse(params) : {};
        var type = input.isTournament ? 'tournament' : 'meetup';
        var mine = [];          // the user's series of this type (ExtendableSeriesInfo), to extend
        var pick = { day: null, time: null };
        var extending = null;   // the series a new schedule extends (getView)
        var dp = null;          // the uploaded profile picture

        function choices(list, picked, key) {
            return list.map(function (v) { var o = { isSelected: v === picked, isDisable: false }; o[key] = v; return o; });
        }

        function preCreate() {
            return {
                days: choices(['today', 'tomorrow', 'daily', 'sunday', 'weekend', 'custom'], pick.day, 'dayStr'),
                times: choices(['morning', 'evening', 'custom'], pick.time, 'timeStr')
            };
        }

        // The schedule that the picked day and time stand for.
        function pickedSchedule() {
            var today = new Date();
            var start = today, rep = { type: 'daily', occurances: 1, data: { days: [] } };
            if (pick.day === 'tomorrow') start = addDays(today, 1);
            else if (pick.day === 'sunday') start = addDays(today, (7 - today.getDay()) % 7);
            else if (pick.day === 'daily') rep.occurances = 7;
            else if (pick.day === 'weekend') {
                start = addDays(today, today.getDay() === 0 ? 0 : 6 - today.getDay());
                rep = { type: 'weekly', occurances: 2, data: { days: ['Saturday', 'Sunday'] } };
            }
            var time = pick.time === 'morning' ? '7:00 am' : pick.time === 'evening' ? '6:00 pm' : '';
            return { startDate: dateText(start), startTime: time, repetition: rep };
        }

        function sportIndex(sportId) {
            for (var i = 0; i < session.sports.length; i++) if (session.sports[i].id === sportId) return i;
            return 0;
        }

        return loaded({
            getPreCreateExtendView: function (sportId) {
                var list = mine.filter(function (s) { return s.sportId === sportId; });
                return JSON.stringify({ createInfo: preCreate(), seriesList: sportId === null ? [] : list });
            },

            setDay: function (day) { pick.day = String(day); return JSON.stringify(preCreate()); },

            setTime: function (time) { pick.time = String(time); return JSON.stringify(preCreate()); },

            getNewEventView: function (sportId) {
                extending = null;
                return JSON.stringify({ sportId: sportId, sportIndex: sportIndex(sportId), title: '', details: '', isPublic: 1,
                    scheduleInput: pickedSchedule(), dp: dp && dp.big, disableSport: false });
            },

            // The series to extend: its view, with a schedule from today.
            getView: function (seriesId) {
                var s = mine.filter(function (m) { return m.seriesId === seriesId; })[0];
                extending = s;
                return JSON.stringify({ sportId: s.sportId, sportIndex: sportIndex(s.sportId), title: s.title, details: s.description,
                    isPublic: 1, location: s.location, dp: s.dp, cover: s.cover, disableSport: true,
                    scheduleInput: { startDate: dateText(new Date()), startTime: s.startTime, repetition: s.repetition } });
            },

            getUpdatedSchedule: function (scheduleJson) { return JSON.stringify(scheduleAndDates(JSON.parse(scheduleJson))); },

            profilePicUpdate: function (filePath, cb) {
                upload('series-dp.jpg', filePath, false, null, function (err, file) {
                    if (err) return answer(cb, err);
                    dp = { small: file.url, big: file.url };
                    answer(cb, null, dp);
                });
            },

            // Saves the form (Event.CreateEvent): a new series, or new dates of the series it extends; answers its id.
            submitEvent: function (eventJson, cb) {
                var event = JSON.parse(eventJson);
                event.dates = scheduleDates(event.scheduleInput).map(isoDate);
                event.type = type;
                if (dp) event.dp = dp.big;
                var path = extending ? 'series/' + extending.seriesId + '/extend' : 'series';
                post(path, event, function (err, id) { answer(cb, err, err ? null : String(id)); });
            }
        });

        function loaded(page) {
            get('createevent?type=' + type, function (err, list) {
                if (err) return answer(cbId, err);
                mine = list;
                answer(cbId, null, {});
            });
            return page;
        }
    };

    // The comments sub-page of a series or outing (path): its Comments, and adding, editing and
    // deleting one's own.
    function commentsPage(path) {
        var shown = [];
        function keep(cb) {
            return function (err, comments) {
                if (!err) shown = comments.list;
                answer(cb, err, err ? null : comments);
            };
        }
        function last(cb) {
            return function (err, comments) {
                if (!err) shown = comments.list;
                answer(cb, err, err ? null : comments.list[comments.list.length - 1]);
            };
        }
        return {
            getView: function (cb) { get(path + '/comments', keep(cb)); },
            addComment: function (text, cb) { post(path + '/comments', { text: String(text) }, last(cb)); },
            editComment: function (position, text, cb) {
                var id = shown[position].id;
                post(path + '/comments', { id: id, text: String(text) }, function (err, comments) {
                    if (!err) shown = comments.list;
                    answer(cb, err, err ? null : comments.list.filter(function (c) { return c.id === id; })[0]);
                });
            },
            deleteComment: function (position, cb) {
                post(path + '/comments', { id: shown[position].id, remove: true }, function (err, comments) {
                    if (!err) shown = comments.list;
                    answer(cb, err, err ? null : 'deleted');
                });
            }
        };
    }

    // The edit sub-page of a series (the Series model): its view (Event.EditEvent) and the saves of
    // its details, location, settings, schedule and pictures.
    function seriesEditPage(series) {
        var input = series.schedule;
        var start = input.startDateTime;
        var first = series.today.concat(series.upcoming)[0];
        var date = first ? first.dateTime : start;
        var startDate = date.date + '-' + (MONTHS.indexOf(date.month) + 1) + '-' + new Date().getFullYear();
        return {
            getView: function () {
                return JSON.stringify({ sportId: series.sport.id, title: series.title, details: series.details,
                    isPublic: series['public'] ? 1 : 0, placeId: series.location && series.location.placeId,
                    location: series.location, dp: series.dp.big, cover: series.cover, canEditCoverAndDp: true,
                    disableSport: true,
                    scheduleInput: { startDate: startDate, startTime: start.time.str,
                        repetition: input.repetition || { type: 'daily', occurances: 1, data: { days: [] } } } });
            },

            getUpdatedSchedule: function (scheduleJson) { return JSON.stringify(scheduleAndDates(JSON.parse(scheduleJson))); },

            // Saves what the form set (Event.CreateEvent; unset parts are null, isPublic -1); answers the series id.
            submitEvent: function (eventJson, cb) {
                var event = JSON.parse(eventJson);
                if (event.scheduleInput) event.dates = scheduleDates(event.scheduleInput).map(isoDate);
                post(series.path + '/edit', event, function (err, id) { answer(cb, err, err ? null : String(id)); });
            },

            profilePicUpdate: function (filePath, cb) { picture('dp', filePath, cb); },

            coverPicUpdate: function (filePath, cb) { picture('cover', filePath, cb); }
        };

        function picture(which, filePath, cb) {
            upload('series-' + which + '.jpg', filePath, false, null, function (err, file) {
                if (err) return answer(cb, err);
                var change = {};
                change[which] = file.url;
                post(series.path + '/edit', change, function (err2) {
                    answer(cb, err2, err2 ? null : (which === 'dp' ? { small: file.url, big: file.url } : file.url));
                });
            });
        }
    }

    pages.series = function (params, cbId) {
        var input = JSON.parse(params);
        var model = null;
        var query = 'seriespage?' + (input.id ? 'outing=' + input.id : input.mid ? 'match=' + input.mid : 'series=' + input.sid) +
            (input.socialInviteCode ? '&invite=' + encodeURIComponent(input.socialInviteCode) : '');

        // Answers the series (the page's model, kept) or the error.
        function series(cb) {
            return function (err, data) {
                if (!err) model = data;
                answer(cb, err, err ? null : data);
            };
        }

        function reply(cb) { return function (err, data) { answer(cb, err, err ? null : data); }; }

        var lastQuery = '';

        function people(playerId, action, cb) { post(model.path + '/people', { player: Number(playerId), action: action }, series(cb)); }

        var page = {
            handleAttendanceActions: function (path, action, cb) { post(path + '/attendance', { action: String(action) }, series(cb)); },

            seriesLike: function (cb) { post(model.path + '/like', {}, reply(cb)); },

            followUnfollwSeries: function (path, cb) { post(path + '/follow', {}, reply(cb)); },

            inAppShare: function (path, cb) { post(path + '/share', {}, function (err, text) { answer(cb, err, err ? null : text); }); },

            deleteSeries: function (id, cb) { post('series/' + id + '/delete', {}, function (err, text) { answer(cb, err, err ? null : text); }); },

            getSocialInviteCode: function () { return model.attendance.admin ? model.attendance.admin.socialInviteCode : ''; },

            getEvent: function (path, cb) { get(path, reply(cb)); },

            deleteEvent: function (id, cb) { post('event/' + id + '/delete', {}, function (err, text) { answer(cb, err, err ? null : text); }); },

            getSeriesCommentsPage: function () { return commentsPage(model.path); },

            getEditPage: function () { return seriesEditPage(model); },

            // Players to invite (SeriesInvitePlayerInfo): by name, the query kept for the answer to invite.
            searchResults: function (query, cb) {
                lastQuery = String(query);
                get(model.path + '/invitees?q=' + encodeURIComponent(lastQuery), reply(cb));
            },

            invite: function (playerId, cb) {
                post(model.path + '/invite', { player: Number(playerId), q: lastQuery }, function (err, list) {
                    answer(cb, err, err ? null : { list: list });
                });
            },

            makeAdmin: function (playerId, cb) { people(playerId, 'makeAdmin', cb); },
            dropAdmin: function (playerId, cb) { people(playerId, 'dropAdmin', cb); },
            dropFromSeries: function (playerId, cb) { people(playerId, 'dropFromSeries', cb); },
            dropMemberByAdmin: function (playerId, cb) { people(playerId, 'dropMemberByAdmin', cb); },

            // An admin's answer (1 accept, 0 decline) to a player's request to join.
            adminResponseToJoinRequest: function (playerId, accept, cb) {
                post(model.path + '/requests', { player: Number(playerId), accept: String(accept) === '1' }, series(cb));
            },

            addGuest: function (guestJson, cb) { post(model.path + '/guests', JSON.parse(guestJson), reply(cb)); },

            editGuest: function (guestJson, cb) { post(model.path + '/guests', JSON.parse(guestJson), reply(cb)); },

            requestBlock: function (blockJson, cb) {
                var block = JSON.parse(blockJson);
                post(block.path + '/report', block, function (err) { answer(cb, err, err ? null : {}); });
            },

            // Where gallery items can go: the outings of today and the past (UploadInfoForPastOutings).
            getEventsInfoForGalleryItemUpload: function () {
                var list = [];
                ['today', 'past'].forEach(function (tab) {
                    model[tab].forEach(function (e, i) {
                        list.push({ id: e.id, date: e.dateTime.date + ' ' + e.dateTime.month, position: i, type: tab });
                    });
                });
                return JSON.stringify(list);
            }
        };
        get(query, series(cbId));
        return page;
    };

    // == Matches, live cricket and set scoring, live viewers, score cards

    // == Posts, post preview, gallery view, media upload

    // == Messages and search

    // == Reminders, push notifications, links

    // The next page of notifications after the first `shown`; a page that goes on with the last date
    // shown says so (canMergeToLastDate).
    function notificationsPage(shown, cbId) {
        get('notifications' + (shown ? '?before=' + shown : ''), function (err, page) {
            if (err) return answer(cbId, err);
            var groups = page.dateWiseList;
            if (shown === 0) shownNotifications = { count: 0, lastDate: null };
            page.canMergeToLastDate = groups.length > 0 && groups[0].dateStr === shownNotifications.lastDate;
            groups.forEach(function (group) { shownNotifications.count += group.list.length; });
            if (groups.length) shownNotifications.lastDate = groups[groups.length - 1].dateStr;
            answer(cbId, null, page);
        });
    }

    // The session page (app.Loader.getSession): the signed-in user's own functions.
    function sessionPage() {
        var page = {
            setBaseUrl: function (url) { Loader.setBaseUrl(url); },

            getAllSportslist: function () {
                return JSON.stringify(session.sports);
            },

            registerForNotificationCnt: function (cbId) {
                listeners.notifications.push(cbId);
                get('counts', function (err) {
                    if (err) return answer(cbId, err);
                    answer(cbId, null, String(session.counts.notifications));
                });
            },

            registerForActiveChatCntUpdate: function (cbId) {
                listeners.chats.push(cbId);
                get('counts', function (err) {
                    if (err) return answer(cbId, err);
                    answer(cbId, null, String(session.counts.chats));
                });
            },

            reloadNotifications: function (cbId) { notificationsPage(0, cbId); },

            getOldNotifications: function (cbId) { notificationsPage(shownNotifications.count, cbId); },

            saveNotificationToken: function (token) {
                post('notificationToken', { token: String(token) }, logged('saveNotificationToken'));
            },

            registerDevToken: function (token, cbId) {
                post('devToken', { token: String(token) }, function (err) {
                    answer(cbId, err, err ? null : 'true');
                });
            },

            setOnlineStatus: function (status, cbId) {
                post('onlineStatus', { online: Number(status) === 1 }, function (err, online) {
                    answer(cbId, err, err ? null : String(online));
                });
            },

            confirmCallBack: function (yes) {
                var fn = confirmations.shift();
                if (fn) fn(Number(yes) === 1);
            }
        };
        Object.keys(sessionFunctions).forEach(function (name) { page[name] = sessionFunctions[name]; });
        return page;
    }

    var Loader = {
        ajax: ajax,
        timer: timer,

        setBaseUrl: function (url) {
            baseUrl = String(url);
            if (baseUrl.charAt(baseUrl.length - 1) !== '/') baseUrl += '/';
        },

        loadPage: function (name, params, cbId) {
            var page = pages[name];
            if (!page) {
                if (cbId) answer(cbId, fail('noentry', 'No page ' + name));
                return {};
            }
            return page(params, cbId);
        },

        getSession: function (name, message) {
            return sessionPage();
        }
    };

    return { Loader: Loader, util: { get: get, post: post, upload: upload, setTimeout: setTimeout, confirm: confirm } };
})();
