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
    var replyAdditions = [];   // each area's additions to the server's replies: fn(data)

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
            replyAdditions.forEach(function (add) { add(reply.data); });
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
                session.me = data.me;
                get('sports', function (err2, sports) {
                    if (err2) return answer(cbId, err2);
                    session.sports = sports;
                    syncReminders();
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
                // Home shows the unread counts it opens with (its badges subscribed after sign-in told them).
                ['notifications', 'chats'].forEach(function (key) {
                    listeners[key].forEach(function (cb) { answer(cb, null, String(session.counts[key])); });
                });
            });
            return page;
        }
    };

    var sessionFunctions = {};

    // ---------------------------------------------------------------------------------------------
    // Areas: each area's pages (pages.<name>) and session-page functions (sessionFunctions.<name>)
    // stand together in its section.

    // == Profiles: new-user setup, places, player and organiser pages, edit profile, settings

    // A picture for the profile: a file that the app picked (a content or file URI) is uploaded
    // first; a URL stays as it is.
    function uploadedPicture(uri, name, cb) {
        if (uri === undefined || uri === null || /^https?:/.test(uri)) return cb(null, uri);
        upload(name, uri, false, null, function (err, file) { cb(err, file && file.url); });
    }

    // The signed-in player's PlayerInfo, for the edit screens.
    sessionFunctions.getEditView = function () { return JSON.stringify(session.me); };

    // Saves the fields of PlayerInfoEditable that are given; answers the player's PlayerInfo.
    sessionFunctions.editProfile = function (input, cbId) {
        var info = JSON.parse(input);
        if (info.name !== undefined && info.name !== null && !String(info.name).trim()) {
            return answer(cbId, fail('userInput', 'Please enter your name.'));
        }
        uploadedPicture(info.dp, 'dp.jpg', function (err, dp) {
            if (err) return answer(cbId, err);
            info.dp = dp;
            uploadedPicture(info.cover, 'cover.jpg', function (err2, cover) {
                if (err2) return answer(cbId, err2);
                info.cover = cover;
                post('profile', info, function (err3, me) {
                    if (err3) return answer(cbId, err3);
                    session.me = me;
                    answer(cbId, null, me);
                });
            });
        });
    };

    // Follows the player, or unfollows him when followed; answers whether he is followed now.
    sessionFunctions.followUnfollow = function (id, cbId) {
        post('follow', { id: Number(id) }, function (err, following) {
            answer(cbId, err, err ? null : String(following));
        });
    };

    sessionFunctions.feedback = function (input, cbId) {
        post('feedback', JSON.parse(input), function (err, thanks) { answer(cbId, err, thanks); });
    };

    // Ends the session on the server (one that has ended already counts as ended).
    sessionFunctions.logout = function (cbId) {
        post('logout', {}, function (err) {
            if (err && err.type !== 'outOfSync') return answer(cbId, err);
            session.sid = null;
            answer(cbId, null, 'true');
        });
    };

    // An organiser's page (params: his id): his profile.
    pages.organiser = function (params, cbId) {
        get('organiser?id=' + Number(params), function (err, organiser) { answer(cbId, err, organiser); });
        return {};
    };

    // A player's page (params: his id): profile, follows, events, achievements, gallery and his stories.
    pages.player = function (params, cbId) {
        var id = Number(params);
        var oldest = null;
        function lastId(feed) { if (feed.list.length) oldest = feed.list[feed.list.length - 1].activityId; }
        var page = {
            getOldStories: function (cb) {
                get('player/stories?id=' + id + (oldest ? '&before=' + oldest : ''), function (err, feed) {
                    if (err) return answer(cb, err);
                    lastId(feed);
                    answer(cb, null, feed);
                });
            },

            // The chat with this player (his profile's Message button).
            getChatId: function (cb) {
                post('chats/with', { path: 'profile/' + id }, function (err, chatId) { answer(cb, err, err ? null : String(chatId)); });
            },

            // Reports the player (BlockData {path, comment, category}).
            requestBlock: function (data, cb) {
                post('report', JSON.parse(data), function (err) { answer(cb, err, err ? null : 'true'); });
            }
        };
        get('player?id=' + id, function (err, player) {
            if (err) return answer(cbId, err);
            lastId(player.actFeed);
            answer(cbId, null, player);
        });
        return page;
    };

    // == Home: feed, story actions, comments, events tab, notifications, drawer

    // A notification's action page (NotificationsAdapter): pageName is an invitation's accept or
    // decline page, or the path of the thing a join request is for. The player's reminders follow
    // an answer as they follow a join.
    sessionFunctions.getNotificationSeriesPage = function (pageName) {
        function respond(request, cb) {
            post('notifications/respond', request, function (err, note) {
                if (!err) syncReminders();
                answer(cb, err, note);
            });
        }
        return {
            handleAttendanceActions: function (page, notificationId, cb) {
                respond({ page: String(page), id: Number(notificationId) }, cb);
            },
            adminResponseToJoinRequest: function (playerId, response, cb) {
                respond({ page: String(pageName), player: Number(playerId), response: Number(response) }, cb);
            }
        };
    };

    // The player's answer (ConfirmSeriesUserResponse) to a series that has him as a guest: Home's
    // confirm-series cards and the series page's confirm bar.
    sessionFunctions.respondToExistingSeries = function (input, cbId) {
        post('confirmseries', JSON.parse(input), function (err, text) {
            if (!err) syncReminders();
            answer(cbId, err, text);
        });
    };

    // Home's cards (the Events tab's events, the feed's series) and a player's events on his profile
    // join or leave as found events do; a feed's series card follows, and an event card's round loads
    // more matches, as the series page's do.
    ['home', 'player'].forEach(function (name) {
        var load = pages[name];
        pages[name] = function (params, cbId) {
            var page = load(params, cbId);
            page.handleAttendanceActions = seriesAttendance;
            page.followUnfollwSeries = followSeries;
            page.getMoreMatches = moreMatches;
            return page;
        };
    });

    // The comments sub-page of the thing at path (CommentsActivity): list, add, edit, delete; every
    // page that shows liked or commented things hands it on as getCommentsPage(path) (media, below).
    function commentsPage(path) {
        var list = [];
        return {
            getView: function (cb) {
                get('comments?path=' + encodeURIComponent(path), function (err, comments) {
                    if (!err) list = comments.list;
                    answer(cb, err, comments);
                });
            },
            addComment: function (text, cb) {
                post('comments', { path: path, comment: String(text) }, function (err, comment) {
                    if (!err) list.push(comment);
                    answer(cb, err, comment);
                });
            },
            editComment: function (position, text, cb) {
                var old = list[Number(position)];
                if (!old) return answer(cb, fail('noentry', 'That comment is gone.'));
                post('comments/edit', { path: path, id: old.id, comment: String(text) }, function (err, comment) {
                    if (!err) list[list.indexOf(old)] = comment;
                    answer(cb, err, comment);
                });
            },
            deleteComment: function (position, cb) {
                var old = list[Number(position)];
                if (!old) return answer(cb, fail('noentry', 'That comment is gone.'));
                post('comments/delete', { path: path, id: old.id }, function (err, done) {
                    if (!err) list.splice(list.indexOf(old), 1);
                    answer(cb, err, done);
                });
            }
        };
    }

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
                post(path, event, function (err, id) {
                    if (!err) syncReminders();
                    answer(cb, err, err ? null : String(id));
                });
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

    // The edit sub-page of a series (the Series model): its view (Event.EditEvent) and the saves of
    // its details, location, settings, schedule and pictures.
    function seriesEditPage(series) {
        var input = series.schedule;
        var start = input.startDateTime;
        var first = series.today.concat(series.upcoming)[0];
        var date = first ? first.dateTime : start;
        var startDate = date.date + '-' + (MONTHS.indexOf(date.month) + 1) + '-' + date.year;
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

    // The series model last answered for each page query: a page loaded again (a reload) answers from it until its own arrives
    // (each page function takes it while the page has none).
    var seriesShown = {};

    // Follows or unfollows the series at path (SeriesFollow): the series page and a feed's series cards.
    function followSeries(path, cb) {
        post(path + '/follow', {}, function (err, follow) { answer(cb, err, err ? null : follow); });
    }

    // The round of LoadMoreMatchesInput {path, type} with more of its matches (the server's next page
    // past those its path says are shown): the series page's rounds and a feed's event cards.
    function moreMatches(input, cb) {
        var more = JSON.parse(input);
        get(more.path + '&more=' + more.type, function (err, round) { answer(cb, err, err ? null : round); });
    }

    pages.series = function (params, cbId) {
        var input = JSON.parse(params);
        var model = null;
        var query = 'seriespage?' + (input.id ? 'outing=' + input.id : input.mid ? 'match=' + input.mid : 'series=' + input.sid) +
            (input.socialInviteCode ? '&invite=' + encodeURIComponent(input.socialInviteCode) : '');

        // Answers the series (the page's model, kept) or the error.
        function series(cb) {
            return function (err, data) {
                if (!err) model = seriesShown[query] = withStandings(data);
                answer(cb, err, err ? null : data);
            };
        }

        function reply(cb) { return function (err, data) { answer(cb, err, err ? null : data); }; }

        // Answers the series after a change of who goes: the player's reminders follow it on the device.
        function attendance(cb) {
            return function (err, data) {
                if (!err) syncReminders();
                series(cb)(err, data);
            };
        }

        var lastQuery = '';

        function people(playerId, action, cb) { post(model.path + '/people', { player: Number(playerId), action: action }, series(cb)); }

        var page = {
            handleAttendanceActions: function (path, action, cb) { post(path + '/attendance', { action: String(action) }, attendance(cb)); },

            seriesLike: function (cb) { post(model.path + '/like', {}, reply(cb)); },

            followUnfollwSeries: followSeries,

            getMoreMatches: moreMatches,

            inAppShare: function (path, cb) { post(path + '/share', {}, function (err, text) { answer(cb, err, err ? null : text); }); },

            deleteSeries: function (id, cb) { post('series/' + id + '/delete', {}, function (err, text) { answer(cb, err, err ? null : text); }); },

            // Whether a match of the series is being scored now (the live-matches button).
            hasLiveScores: function (cb) {
                get(model.path + '/live', function (err, viewer) { answer(cb, err, err ? null : viewer.liveMatchList.length > 0); });
            },

            getSocialInviteCode: function () { return model.attendance.admin ? model.attendance.admin.socialInviteCode : ''; },

            getEvent: function (path, cb) { get(path, reply(cb)); },

            deleteEvent: function (id, cb) { post('event/' + id + '/delete', {}, function (err, text) { answer(cb, err, err ? null : text); }); },

            getSeriesCommentsPage: function () { return commentsPage(model.path); },

            getEditPage: function () { return seriesEditPage(model); },

            getLeaderBoardDetails: function (cb) { answer(cb, null, leaderBoard(model)); },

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

            // A gallery item's report goes to the gallery view's own (media, Posts section); the series' to its route.
            requestBlock: function (blockJson, cb) {
                var block = JSON.parse(blockJson);
                if (/^gallery\//.test(block.path)) return media.requestBlock(blockJson, cb);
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
        Object.keys(page).forEach(function (fn) {
            var own = page[fn];
            page[fn] = function () { model = model || seriesShown[query] || null; return own.apply(page, arguments); };
        });
        get(query, series(cbId));
        return page;
    };

    // -- standings

    // The matches of a series page's model, oldest date first (all of them: its rounds show a page each).
    function seriesMatches(series) {
        return series.matches;
    }

    // Ranks rows sorted best first (better(a, b) > 0: a is better); equal rows share a rank.
    function ranked(rows, better) {
        rows.sort(function (a, b) { return better(b, a); });
        rows.forEach(function (row, i) { row.rank = i > 0 && better(rows[i - 1], row) === 0 ? rows[i - 1].rank : i + 1; });
        return rows;
    }

    function memberOf(link) {
        return { id: link.id, name: link.name, type: link.type, dp: link.dp, cover: link.cover || null, path: link.path,
            alink: link.path, isLead: false, isClickable: true };
    }

    // Balls of a cricket score's overs (o.b: o overs and b balls).
    function ballsOf(overs) { var t = String(overs).split('.'); return Number(t[0]) * 6 + Number(t[1] || 0); }

    // Each team (a side's name) of the matches: its members and, from the results, played, won,
    // lost, tied, points (2 a win, 1 a tie) and, in cricket, the net run rate.
    function teamTable(matches, series) {
        var teams = {}, order = [];
        function team(side) {
            if (!teams[side.name]) {
                teams[side.name] = { id: order.length, name: side.name, teamName: side.name, dp: series.dp, members: [],
                    played: 0, won: 0, lost: 0, tied: 0, runsFor: 0, ballsFor: 0, runsAgainst: 0, ballsAgainst: 0 };
                order.push(side.name);
            }
            var t = teams[side.name];
            side.members.forEach(function (m) { if (!t.members.some(function (k) { return k.id === m.id; })) t.members.push(memberOf(m)); });
            return t;
        }
        matches.forEach(function (m) {
            var sides = m.sides.map(team);
            if (!m.result) return;
            var ckt = m.scoresInfo.cktScores, w = m.result.winnerSideIndex;
            sides.forEach(function (t, i) {
                t.played++;
                if (w < 0) t.tied++; else if (w === i) t.won++; else t.lost++;
                if (!ckt) return;
                ckt.scores.forEach(function (s) {
                    var mine = s.sideId === m.sides[i].id;
                    t[mine ? 'runsFor' : 'runsAgainst'] += s.runs;
                    t[mine ? 'ballsFor' : 'ballsAgainst'] += ballsOf(s.overs);
                });
            });
        });
        var rows = order.map(function (name) {
            var t = teams[name];
            t.points = t.won * 2 + t.tied;
            t.netRunRate = t.ballsFor && t.ballsAgainst ? Math.round((t.runsFor * 6 / t.ballsFor - t.runsAgainst * 6 / t.ballsAgainst) * 1000) / 1000 : 0;
            return t;
        });
        return ranked(rows, function (a, b) { return a.points - b.points || a.netRunRate - b.netRunRate; }).map(function (t) {
            t.rankInfo = { rank: t.rank, played: t.played, won: t.won, lost: t.lost, tied: t.tied, points: t.points, netRunRate: t.netRunRate };
            return t;
        });
    }

    // A meetup's players from its results: played, won, man of the match, points (2 a win, 1 a tie).
    function playerStandings(matches) {
        var players = {}, rows = [];
        matches.forEach(function (m) {
            if (!m.result) return;
            m.sides.forEach(function (side, i) {
                side.members.forEach(function (link) {
                    var p = players[link.id];
                    if (!p) { p = players[link.id] = Object.assign(memberOf(link), { played: 0, won: 0, mom: 0, points: 0 }); rows.push(p); }
                    p.played++;
                    if (m.result.winnerSideIndex === i) { p.won++; p.points += 2; } else if (m.result.winnerSideIndex < 0) p.points++;
                    if (m.momPlayerId === link.id) p.mom++;
                });
            });
        });
        return ranked(rows, function (a, b) { return a.points - b.points || a.mom - b.mom; }).map(function (p) {
            p.rankInfo = { rank: p.rank, points: p.points, won: p.won, mom: p.mom, played: p.played };
            return p;
        });
    }

    // A tournament's standings: one league table when all its matches are one round in which teams
    // meet more than once; else each round: a group round's table, or a knockout round's results.
    function tournamentStandings(matches, series) {
        var rounds = [], byName = {};
        matches.forEach(function (m) {
            var name = m.roundName || 'Round 1';
            if (!byName[name]) { byName[name] = []; rounds.push(name); }
            byName[name].push(m);
        });
        function isGroup(list) {
            var seen = {};
            return list.some(function (m) { return m.sides.some(function (s) { return seen[s.name] ? true : !(seen[s.name] = true); }); });
        }
        if (rounds.length === 1 && isGroup(byName[rounds[0]])) {
            return { premierLeagueTournament: { teamStandings: teamTable(matches, series) } };
        }
        return { knockoutTournament: { roundStandings: rounds.map(function (name) {
            var list = byName[name];
            if (isGroup(list)) return { roundName: name, roundType: 'group',
                oneRoundStandings: [{ groupIndex: 0, groupName: name, groupStandings: teamTable(list, series) }] };
            return { roundName: name, roundType: 'knockout', oneRoundStandings: list.filter(function (m) { return m.result; }).map(function (m) {
                var w = m.result.winnerSideIndex;
                return { sides: m.sides.map(function (side, i) {
                    return { isWon: w === i, isTie: w < 0, isLost: w >= 0 && w !== i, id: i, name: side.name, teamName: side.name,
                        dp: series.dp, members: side.members.map(memberOf) };
                }) };
            }) };
        }) } };
    }

    // The series page's model with its standings (and a tournament's teams), from its match results.
    function withStandings(series) {
        var matches = seriesMatches(series), done = matches.some(function (m) { return m.result; });
        if (series.type === 'tournament') {
            series.tournament = { type: 1, teams: teamTable(matches, series), rounds: [] };
            series.standings = Object.assign({ canShowStandings: done }, tournamentStandings(matches, series));
        } else {
            series.standings = { canShowStandings: done, meetup: { playerStandings: playerStandings(matches) } };
        }
        return series;
    }

    function fixed(n) { return String(Math.round(n * 100) / 100); }

    // The batting and bowling leaderboards (LeaderBoardInfo) from the series' scored cricket matches.
    function leaderBoard(series) {
        var bat = {}, bowl = {};
        function entry(all, match, id, teamName) {
            if (!all[id]) all[id] = { profile: memberOf(member(match, id)), teamName: teamName, runs: 0, balls: 0, outs: 0, wkts: 0 };
            return all[id];
        }
        seriesMatches(series).forEach(function (m) {
            if (!m.result || !m.live || !m.live.rules) return;
            cricketCount(m, m.live).innings.slice(0, 2).forEach(function (inn) {
                inn.batOrder.forEach(function (id) {
                    var b = inn.batsmen[id], e = entry(bat, m, id, m.sides[inn.bat].name);
                    e.runs += b.runs; e.balls += b.balls; if (b.out) e.outs++;
                });
                inn.bowlOrder.forEach(function (id) {
                    var b = inn.bowlers[id], e = entry(bowl, m, id, m.sides[inn.bowl].name);
                    e.runs += b.runs; e.balls += b.balls; e.wkts += b.wkts;
                });
            });
        });
        var batters = Object.keys(bat).map(function (id) {
            var e = bat[id];
            return { mostRuns: String(e.runs), bestAvg: e.outs ? fixed(e.runs / e.outs) : null, bestStrikeRate: fixed(e.balls ? e.runs * 100 / e.balls : 0),
                profile: e.profile, teamName: e.teamName, runs: e.runs, avg: e.outs ? e.runs / e.outs : null, sr: e.balls ? e.runs / e.balls : 0 };
        });
        var bowlers = Object.keys(bowl).map(function (id) {
            var e = bowl[id];
            return { mostWickets: String(e.wkts), bestEconomy: e.balls ? fixed(e.runs * 6 / e.balls) : null, bestAvg: e.wkts ? fixed(e.runs / e.wkts) : null,
                profile: e.profile, teamName: e.teamName, wkts: e.wkts, economy: e.balls ? e.runs / e.balls : null, avg: e.wkts ? e.runs / e.wkts : null };
        });
        function top(list, key, lowFirst) {
            return list.filter(function (e) { return e[key] !== null; }).sort(function (a, b) { return lowFirst ? a[key] - b[key] : b[key] - a[key]; });
        }
        return {
            batting: { mostRuns: { list: top(batters, 'runs'), notOut: null },
                bestAvg: { list: top(batters, 'avg'), notOut: batters.filter(function (e) { return e.avg === null; }) },
                bestStrikeRate: { list: top(batters, 'sr'), notOut: null } },
            bowling: { mostWickets: top(bowlers, 'wkts'), bestEconomy: top(bowlers, 'economy', true), bestAvg: top(bowlers, 'avg', true) }
        };
    }

    // == Matches, live cricket and set scoring, live viewers, score cards

    // A match as the server keeps it: {id, seriesId, scoreType, path, sides: [{id, index, name,
    // members: [player link]}], live: the scorer's record, result}. The scorers keep their record
    // (rules and each ball or point) on the server after each change; the count is replayed from it.
    function getMatch(matchId, cb) { get('matches/' + matchId, cb); }

    function saveLive(match) { post('matches/' + match.id + '/live', match.live, logged('saveLive')); }

    function member(match, id) {
        var found = null;
        match.sides.forEach(function (side) { side.members.forEach(function (m) { if (m.id === id) found = m; }); });
        return found;
    }

    function oversText(balls) { return Math.floor(balls / 6) + '.' + (balls % 6); }

    function rate(runs, balls) { return balls ? Math.round(runs * 600 / balls) / 100 : 0; }

    function parsed(data) { return typeof data === 'string' && data !== '' ? JSON.parse(data) : data; }

    // The real count of a cricket match, replayed from its record {rules, events, tie}: each
    // innings' runs, legal balls, wickets and extras, each batsman's and bowler's figures, each
    // ball; who bats and bowls now; whether the match is won or tied. Innings 0 and 1 are the match,
    // then two a super over (the side that batted second bats first).
    function cricketCount(match, live) {
        var rules = live.rules, c = { rules: rules, innings: [], completed: false, tied: false, winner: null };
        function sideIndex(sideId) { return match.sides[0].id === Number(sideId) ? 0 : 1; }
        function wicketLimit(side, superOver) {
            var n = match.sides[side].members.length - (rules.isAllowSingleBatting ? 0 : 1);
            return Math.max(1, superOver ? Math.min(2, n) : n);
        }
        function start(bat, maxBalls, superOver, target) {
            var inn = { bat: bat, bowl: 1 - bat, superOver: superOver, maxBalls: maxBalls, wicketLimit: wicketLimit(bat, superOver),
                target: target, runs: 0, wkts: 0, balls: 0, extras: 0, batsmen: {}, batOrder: [], bowlers: {}, bowlOrder: [],
                log: [], striker: null, nonStriker: null, bowler: null, lastBowler: null, done: false };
            c.innings.push(inn);
            return inn;
        }
        function batsman(inn, id) {
            if (!inn.batsmen[id]) { inn.batsmen[id] = { id: id, runs: 0, balls: 0, out: null, retired: false }; inn.batOrder.push(id); }
            return inn.batsmen[id];
        }
        function bowler(inn, id) {
            if (!inn.bowlers[id]) { inn.bowlers[id] = { id: id, runs: 0, balls: 0, wkts: 0 }; inn.bowlOrder.push(id); }
            return inn.bowlers[id];
        }
        function swap(inn) { var s = inn.striker; inn.striker = inn.nonStriker; inn.nonStriker = s; }
        function canBat(inn, id) {
            var m = member(match, id), b = inn.batsmen[id];
            return m && match.sides[inn.bat].members.indexOf(m) >= 0 && !(b && b.out) && id !== inn.striker && id !== inn.nonStriker;
        }
        function ended(inn) {
            inn.done = (inn.maxBalls > 0 && inn.balls >= inn.maxBalls) || inn.wkts >= inn.wicketLimit || (inn.target !== null && inn.runs >= inn.target);
            if (!inn.done) return;
            inn.notOut = [inn.striker, inn.nonStriker];
            inn.striker = inn.nonStriker = inn.bowler = null;
            if (c.innings.length % 2 === 1) return start(inn.bowl, inn.maxBalls, inn.superOver, inn.runs + 1);
            if (inn.runs >= inn.target) { c.completed = true; c.winner = inn.bat; }
            else if (inn.runs === inn.target - 1) c.tied = true;
            else { c.completed = true; c.winner = inn.bowl; }
        }
        function ball(inn, ev) {
            var bat = ev.bat || 0, extra = ev.extra || 0, kind = ev.kind;
            var penalty = kind === 'wide' ? (rules.isRunForWide ? 1 : 0) : kind === 'noball' ? (rules.isRunForNoBall ? 1 : 0) : 0;
            var legal = kind === 'bat' || (kind === 'extras' && ev.countBall);
            var s = batsman(inn, inn.striker), b = bowler(inn, inn.bowler);
            batsman(inn, inn.nonStriker);
            var runs = penalty + bat + extra;
            var rec = { over: Math.floor(inn.balls / 6) + 1, number: Math.floor(inn.balls / 6) + '.' + (inn.balls % 6 + 1), bowler: inn.bowler,
                striker: inn.striker, nonStriker: inn.nonStriker, kind: kind, bat: bat, extra: extra, penalty: penalty, runs: runs, legal: legal, out: null };
            s.runs += bat;
            if (kind !== 'wide' && (kind !== 'extras' || legal)) s.balls++;
            b.runs += penalty + bat + (kind === 'wide' ? extra : 0);
            inn.runs += runs;
            inn.extras += runs - bat;
            if (legal) { inn.balls++; b.balls++; }
            if ((bat + extra) % 2 === 1) swap(inn);
            if (ev.out) {
                var id = ev.out.batsman.id, o = batsman(inn, id);
                rec.out = ev.out;
                if (ev.out.how === 'ret_hurt') o.retired = true;
                else {
                    inn.wkts++;
                    o.out = { how: ev.out.how, bowler: inn.bowler, fielder: ev.out.caughtBy ? ev.out.caughtBy.id : null };
                    if (ev.out.how !== 'runout') b.wkts++;
                }
                if (inn.striker === id) inn.striker = null; else if (inn.nonStriker === id) inn.nonStriker = null;
            }
            rec.after = { runs: inn.runs, wkts: inn.wkts, striker: { runs: s.runs, balls: s.balls }, nonStriker: { runs: inn.batsmen[rec.nonStriker].runs, balls: inn.batsmen[rec.nonStriker].balls } };
            inn.log.push(rec);
            if (legal && inn.balls % 6 === 0) { swap(inn); inn.lastBowler = inn.bowler; inn.bowler = null; }
            ended(inn);
        }
        if (!rules) return c;
        start(sideIndex(rules.firstBattingSideId), rules.noOfOvers * 6, false, null);
        live.events.forEach(function (ev) {
            var inn = c.innings[c.innings.length - 1];
            if (ev.e === 'superOver') {
                if (c.tied) { c.tied = false; start(c.innings[1].bat, 6, true, null); }
            } else if (inn.done) {
            } else if (ev.e === 'striker' || ev.e === 'nonStriker') {
                if (canBat(inn, ev.id)) { inn[ev.e] = ev.id; batsman(inn, ev.id).retired = false; }
            } else if (ev.e === 'bowler') {
                var m = member(match, ev.id);
                if (m && match.sides[inn.bowl].members.indexOf(m) >= 0 && ev.id !== inn.lastBowler) inn.bowler = ev.id;
            } else if (ev.e === 'swap') swap(inn);
            else if (ev.e === 'ball' && inn.striker !== null && inn.nonStriker !== null && inn.bowler !== null) ball(inn, ev);
        });
        return c;
    }

    // The views of the count that the app reads.
    var cricketViews = {
        batsman: function (match, inn, id) {
            var b = inn.batsmen[id] || { runs: 0, balls: 0, out: null, retired: false }, m = member(match, id);
            var out = b.out ? { out: b.out.how, bowler: member(match, b.out.bowler), fielder: b.out.fielder === null ? null : member(match, b.out.fielder) }
                : b.retired ? { out: 'ret_hurt' } : null;
            // The two at the crease when the innings ended are not out: their score card rows keep their runs and balls.
            var batting = id === inn.striker || id === inn.nonStriker || (inn.notOut || []).indexOf(id) >= 0;
            return Object.assign({}, m, { status: { isBatting: batting, outInfo: out }, runs: b.runs,
                ballsFaced: b.balls, strikeRate: rate(b.runs * 100, b.balls * 6), imgPath: m.dp.small });
        },
        bowler: function (match, inn, id) {
            var b = inn.bowlers[id] || { runs: 0, balls: 0, wkts: 0 }, m = member(match, id);
            return Object.assign({}, m, { balls: b.balls, noOfOvers: oversText(b.balls), runs: b.runs, wkts: b.wkts, economy: rate(b.runs, b.balls), imgPath: m.dp.small });
        },
        ballInfo: function (rec) {
            return { runs: rec.runs, desc: rec.kind === 'bat' ? null : rec.kind === 'extras' ? 'others' : rec.kind, isOut: !!rec.out && rec.out.how !== 'ret_hurt' };
        },
        // The overs of an innings: {balls, bowler} each.
        overs: function (match, inn) {
            var overs = [];
            inn.log.forEach(function (rec) {
                if (!overs[rec.over - 1]) overs[rec.over - 1] = { balls: [], bowler: member(match, rec.bowler), isChallengeOver: false };
                overs[rec.over - 1].balls.push(cricketViews.ballInfo(rec));
            });
            return overs.filter(function (o) { return o; });
        },
        stats: function (match, inn) {
            var views = cricketViews, batted = inn.batOrder.map(function (id) { return views.batsman(match, inn, id); });
            var next = match.sides[inn.bat].members.filter(function (m) { return !inn.batsmen[m.id]; })
                .map(function (m) { return views.batsman(match, inn, m.id); });
            return { currentBattingTeamName: match.sides[inn.bat].name, extras: inn.extras, batting: batted, nextToBatList: next,
                bowling: inn.bowlOrder.map(function (id) { return views.bowler(match, inn, id); }),
                total: { runs: inn.runs, wkts: inn.wkts, balls: inn.balls, noOfOvers: oversText(inn.balls) } };
        },
        summary: function (match, c, inn) {
            var s = { currRunRate: String(rate(inn.runs, inn.balls)) };
            if (inn.target !== null) {
                s.target = inn.target;
                var need = inn.target - inn.runs, left = inn.maxBalls - inn.balls;
                if (inn.maxBalls > 0 && left > 0) s.reqRunRate = String(rate(need, left));
                s.targetString = match.sides[inn.bat].name + ' need ' + need + ' runs' + (inn.maxBalls > 0 ? ' from ' + left + ' balls' : '');
            }
            if (c.completed) s.targetString = match.sides[c.winner].name + ' won';
            if (c.tied) s.targetString = 'Match tied';
            return s;
        },
        // The scorer's view (LiveScoresView).
        scorer: function (match, c) {
            var sides = match.sides.map(function (s) { return { id: String(s.id), name: s.name }; });
            var rules = c.rules, inn = c.innings[c.innings.length - 1], views = cricketViews;
            var firstBatting = { side: sides[rules ? c.innings[0].bat : 0], sidesToSelect: sides };
            if (!rules) return { isNewMatch: true, firstBatting: firstBatting, isMatchCompleted: false, isMatchTied: false,
                striker: { selected: null, playersToSelectFrom: [] }, nonStriker: { selected: null, playersToSelectFrom: [] }, bowler: { selected: null, playersToSelectFrom: [] } };
            var canBat = match.sides[inn.bat].members.filter(function (m) {
                var b = inn.batsmen[m.id];
                return !(b && b.out) && m.id !== inn.striker && m.id !== inn.nonStriker;
            });
            var overs = views.overs(match, inn), main = c.innings.length <= 2 ? c.innings : c.innings.slice(c.innings.length % 2 === 0 ? -2 : -1);
            return {
                isNewMatch: false, firstBatting: firstBatting, overs: overs, thisOver: overs.length ? overs[overs.length - 1] : null,
                scorecard: { scores: main.map(function (i) { return { name: match.sides[i.bat].name, score: i.runs + '/' + i.wkts, overs: oversText(i.balls) }; }),
                    summary: views.summary(match, c, inn), currentInnings: main.indexOf(inn) },
                striker: { selected: member(match, inn.striker), playersToSelectFrom: canBat },
                nonStriker: { selected: member(match, inn.nonStriker), playersToSelectFrom: canBat },
                bowler: { selected: member(match, inn.bowler), playersToSelectFrom: match.sides[inn.bowl].members },
                strikerRunsInfo: inn.striker === null ? null : views.batsman(match, inn, inn.striker),
                nonStrikerRunsInfo: inn.nonStriker === null ? null : views.batsman(match, inn, inn.nonStriker),
                bowlerStatsInfo: inn.bowler === null ? null : views.bowler(match, inn, inn.bowler),
                isMatchCompleted: c.completed, isMatchTied: c.tied && !match.live.tie, isSuperOver: inn.superOver
            };
        },
        // The viewers' and score cards' view (CricketTypeViewerLive).
        viewer: function (match, c) {
            var views = cricketViews, inn = c.innings[c.innings.length - 1];
            if (!inn) inn = { bat: 0, bowl: 1, runs: 0, wkts: 0, balls: 0, extras: 0, batsmen: {}, batOrder: [], bowlers: {}, bowlOrder: [], log: [], striker: null, nonStriker: null, bowler: null, target: null, maxBalls: 0 };
            var main = c.innings.length ? c.innings : [inn], superOver = null;
            if (c.innings.length > 2) {
                var so = c.innings.slice(2 + Math.floor((c.innings.length - 3) / 2) * 2);
                superOver = { firstInningsSuperOverStat: views.stats(match, so[0]), secondInningsSuperOverStat: so[1] ? views.stats(match, so[1]) : null };
            }
            var overs = views.overs(match, inn);
            return {
                name: match.sides[0].name + ' vs ' + match.sides[1].name,
                teamInfo: match.sides.map(function (s) { return { name: s.name }; }),
                inningsType: main.length > 1 ? 'second' : 'first',
                innings: {
                    batting: { sideName: match.sides[inn.bat].name, striker: inn.striker === null ? null : views.batsman(match, inn, inn.striker),
                        nonStriker: inn.nonStriker === null ? null : views.batsman(match, inn, inn.nonStriker),
                        lastBatsmen: inn.batOrder.filter(function (id) { return id !== inn.striker && id !== inn.nonStriker; }).map(function (id) { return views.batsman(match, inn, id); }),
                        next: match.sides[inn.bat].members.filter(function (m) { return !inn.batsmen[m.id]; }) },
                    bowling: { sideName: match.sides[inn.bowl].name, bowler: inn.bowler === null ? null : views.bowler(match, inn, inn.bowler),
                        thisOver: overs.length ? overs[overs.length - 1] : null,
                        lastBowlers: inn.bowlOrder.filter(function (id) { return id !== inn.bowler; }).map(function (id) { return views.bowler(match, inn, id); }), others: [] },
                    firstInningsStats: views.stats(match, main[0]), secondInningsStats: main[1] ? views.stats(match, main[1]) : null,
                    superOver: superOver, summary: views.summary(match, c, inn)
                }
            };
        }
    };

    // A live cricket match's card (scoresInfo without a result's cktScores) shows the count as its
    // viewers see it: each side's runs, wickets and overs so far.
    replyAdditions.push(function liveCardScores(data) {
        if (!data || typeof data !== 'object') return;
        var info = data.scoresInfo;
        if (info && info.hasLiveScoresData && !info.cktScores && data.live && data.sides) {
            var c = cricketCount(data, data.live);
            info.cktScores = { ovsPerSide: data.live.rules.noOfOvers, firstBattingSide: data.sides[c.innings[0].bat].id,
                summary: cricketViews.summary(data, c, c.innings[c.innings.length - 1]).targetString || '',
                scores: sideScores(data, c) };
        }
        Object.keys(data).forEach(function (key) { liveCardScores(data[key]); });
    });

    // Each side's runs, wickets and overs of its innings (not a super over), in the order of the match's
    // sides, as the cards and the edit form read them.
    function sideScores(match, c) {
        return match.sides.map(function (side, i) {
            var inn = c.innings.slice(0, 2).filter(function (x) { return x.bat === i; })[0] || { runs: 0, wkts: 0, balls: 0 };
            return { sideId: side.id, runs: inn.runs, wkts: inn.wkts, overs: Number(oversText(inn.balls)) };
        });
    }

    // The innings of a count that OverStatsInputInfo.innings names.
    function namedInnings(c, name) {
        var n = c.innings.length, lastSuper = n > 2 ? 2 + Math.floor((n - 3) / 2) * 2 : -1;
        var index = { first: 0, second: 1, first_innings_superOver: lastSuper, second_innings_superOver: lastSuper + 1 }[name];
        return c.innings[index] || { log: [], batsmen: {}, bowlers: {} };
    }

    // The over stats of the score card last shown from a page (getScoresDetails, getLiveUpdates).
    var shownScoreCard = { match: null, count: null };

    function showScoreCard(match) {
        shownScoreCard = { match: match, count: cricketCount(match, match.live || { rules: null, events: [] }) };
        return cricketViews.viewer(match, shownScoreCard.count);
    }

    var overStats = {
        getBowlerBowledOvers: function (input) {
            var info = parsed(input), inn = namedInnings(shownScoreCard.count, info.innings), overs = [];
            inn.log.forEach(function (rec) { if (rec.bowler === info.bowler.id && overs.indexOf(rec.over) < 0) overs.push(rec.over); });
            return JSON.stringify(overs);
        },
        getOverStats: function (input) {
            var info = parsed(input), match = shownScoreCard.match, inn = namedInnings(shownScoreCard.count, info.innings);
            var balls = inn.log.filter(function (rec) { return rec.over === info.over; });
            var before = inn.log.filter(function (rec) { return rec.over < info.over; }), lastRec = balls[balls.length - 1];
            function player(id, extra) { return Object.assign({}, member(match, id), extra); }
            return JSON.stringify({
                bowler: member(match, balls[0].bowler),
                balls: balls.map(function (rec) {
                    return { ballNumber: rec.number,
                        striker: player(rec.striker, { out: rec.out ? { how: rec.out.how, batsman: member(match, rec.out.batsman.id), caughtBy: rec.out.caughtBy ? member(match, rec.out.caughtBy.id) : null } : null,
                            withBat: rec.bat, noBall: rec.kind === 'noball' ? rec.penalty : null, wide: rec.kind === 'wide' ? rec.penalty + rec.extra : null,
                            extras: rec.kind === 'noball' || rec.kind === 'extras' ? rec.extra : null, runs: rec.after.striker.runs, ballsFaced: rec.after.striker.balls }),
                        nonStriker: player(rec.nonStriker, { runs: rec.after.nonStriker.runs, ballsFaced: rec.after.nonStriker.balls }) };
                }),
                runsThisOver: balls.reduce(function (sum, rec) { return sum + rec.runs; }, 0),
                endOfLastOver: before.length ? { overNumber: String(info.over - 1), totalRuns: before[before.length - 1].after.runs, totalWkts: before[before.length - 1].after.wkts } : null,
                endOfCurrOver: { overNumber: String(info.over), totalRuns: lastRec.after.runs, totalWkts: lastRec.after.wkts }
            });
        },
        getBatsmanStats: function (input) {
            var info = parsed(input), match = shownScoreCard.match, inn = namedInnings(shownScoreCard.count, info.innings), overs = [];
            inn.log.forEach(function (rec) {
                var other = rec.striker === info.batsman.id ? rec.nonStriker : rec.nonStriker === info.batsman.id ? rec.striker : null;
                if (other === null) return;
                var faced = rec.striker === info.batsman.id, mine = faced ? rec.after.striker : rec.after.nonStriker;
                if (!overs.length || overs[overs.length - 1].overNumber !== rec.over) overs.push({ overNumber: rec.over, balls: [] });
                overs[overs.length - 1].balls.push({ ballNumber: rec.number, bowler: member(match, rec.bowler), otherBatsman: member(match, other),
                    runs: faced ? { out: rec.out ? { how: rec.out.how, batsman: member(match, rec.out.batsman.id), caughtBy: rec.out.caughtBy ? member(match, rec.out.caughtBy.id) : null } : null,
                        withBat: rec.bat, noBall: rec.kind === 'noball' ? rec.penalty : null, wide: rec.kind === 'wide' ? rec.penalty + rec.extra : null,
                        extras: rec.kind === 'noball' || rec.kind === 'extras' ? rec.extra : null } : null,
                    ballsFaced: mine.balls, batsmanRuns: mine.runs });
            });
            return JSON.stringify(Object.assign({}, member(match, info.batsman.id), { overs: overs }));
        }
    };

    // The cricket scorer (getCricketScorerPage): each function records one event, keeps the record on
    // the server and answers the scorer's view of the new count.
    function cricketScorerPage(match) {
        match.live = match.live || { rules: null, events: [] };
        function view() { return cricketViews.scorer(match, cricketCount(match, match.live)); }
        function record(ev) {
            match.live.events.push(ev);
            match.live.tie = null;
            saveLive(match);
            return JSON.stringify(view());
        }
        function ball(kind, input) {
            var i = parsed(input), ev = { e: 'ball', kind: kind };
            if (kind === 'bat') ev.bat = i.runs;
            if (kind === 'wide') ev.extra = i.extraWides;
            if (kind === 'noball') { ev.bat = i.noballObjStr.batRuns || 0; ev.extra = i.noballObjStr.byes || 0; }
            if (kind === 'extras') { ev.extra = i.extras; ev.countBall = !!i.canCountBall; }
            if (i.outStr) ev.out = i.outStr;
            return record(ev);
        }
        function tieOptions() {
            var tie = match.live.tie;
            return JSON.stringify({ resultOptions: { list: ['Match tied', 'Decide the winner'], selected: tie.result },
                tieWinnerBy: tie.result === 1 ? { list: match.sides.map(function (s) { return s.name + ' won'; }), selected: tie.winnerBy } : null,
                enableSubmit: tie.result === 0 || (tie.result === 1 && tie.winnerBy !== null) });
        }
        return {
            getView: function (cb) { answer(cb, null, view()); },
            submitNewMatchRules: function (input) {
                var r = parsed(input);
                match.live = { rules: { noOfOvers: r.noOfOvers, isRunForWide: !!r.isRunForWide, isRunForNoBall: !!r.isRunForNoBall,
                    firstBattingSideId: r.firstBattingSideId, isAllowSingleBatting: !!r.isAllowSingleBatting }, events: [], tie: null };
                saveLive(match);
                return JSON.stringify(view());
            },
            setStriker: function (player) { return record({ e: 'striker', id: parsed(player).id }); },
            setNonStriker: function (player) { return record({ e: 'nonStriker', id: parsed(player).id }); },
            setBowler: function (player) { return record({ e: 'bowler', id: parsed(player).id }); },
            exchangeStrike: function () { return record({ e: 'swap' }); },
            addBatRuns: function (input) { return ball('bat', input); },
            addWide: function (input) { return ball('wide', input); },
            addNoBall: function (input) { return ball('noball', input); },
            addExtras: function (input) { return ball('extras', input); },
            // Undoes the last ball (or super over) and the choices made after it.
            deleteLastBall: function () {
                var events = match.live.events;
                while (events.length && events[events.length - 1].e !== 'ball' && events[events.length - 1].e !== 'superOver') events.pop();
                events.pop();
                match.live.tie = null;
                saveLive(match);
                return JSON.stringify(view());
            },
            // 1: a super over is played (the view goes on); 0: none, the tie's result is chosen.
            setSuperOver: function (yes) {
                if (Number(yes) === 1) return record({ e: 'superOver' });
                match.live.tie = { result: null, winnerBy: null };
                saveLive(match);
                return tieOptions();
            },
            setTieResultOption: function (index) {
                match.live.tie = { result: Number(index) < 0 ? null : Number(index), winnerBy: null };
                return tieOptions();
            },
            setTieWinnerBy: function (index) {
                match.live.tie.winnerBy = Number(index) < 0 ? null : Number(index);
                return tieOptions();
            },
            submitMatchResult: function (cb) {
                var c = cricketCount(match, match.live), tie = match.live.tie;
                var winner = c.completed ? c.winner : tie && tie.result === 1 ? tie.winnerBy : -1;
                if (!c.completed && !(c.tied && tie && (tie.result === 0 || winner !== null)))
                    return answer(cb, fail('userInput', 'The match is not over yet.'));
                var summary = cricketViews.summary(match, c, c.innings[c.innings.length - 1]).targetString;
                if (winner >= 0 && !c.completed) summary = match.sides[winner].name + ' won the tie';
                post('matches/' + match.id + '/result', { winnerSideIndex: winner, live: match.live,
                    cktScores: { ovsPerSide: match.live.rules.noOfOvers, firstBattingSide: match.sides[c.innings[0].bat].id, summary: summary, scores: sideScores(match, c) } },
                    function (err) { answer(cb, err, err ? null : 'ok'); });
            }
        };
    }

    // The count of a set match (badminton, tennis...), replayed from its record {rules {numOfSets,
    // winPoints, servesPerSide}, firstServeIndex, points: [side index of each point]}: a set goes
    // to the side that reaches winPoints two points clear, the match to the side that wins more
    // than half the sets; the serve changes every servesPerSide points and each set starts with
    // the side that did not open the last one.
    function setCount(live) {
        var r = live.rules, c = { sets: [[0, 0]], won: [0, 0], served: [], completed: false, winner: null };
        live.points.forEach(function (side) {
            if (c.completed) return;
            var set = c.sets[c.sets.length - 1];
            set[side]++;
            if (set[side] >= r.winPoints && set[side] - set[1 - side] >= 2) {
                c.won[side]++;
                if (c.won[side] > r.numOfSets / 2) { c.completed = true; c.winner = side; }
                else c.sets.push([0, 0]);
            }
        });
        var set = c.sets[c.sets.length - 1], opener = (live.firstServeIndex + c.sets.length - 1) % 2;
        c.serveIndex = (opener + Math.floor((set[0] + set[1]) / Math.max(1, r.servesPerSide))) % 2;
        return c;
    }

    function setView(match) {
        var live = match.live, view = Object.assign({}, match, { isNewMatch: !live, isMatchCompleted: false, liveScores: null,
            last_N_Points: null, currentServeIndex: 0, currentServeTeamId: match.sides[0].id, firstServeIndex: 0, firstServeTeamId: match.sides[0].id });
        if (!live) return view;
        var c = setCount(live), n = c.sets.length;
        view.isMatchCompleted = c.completed;
        view.currentServeIndex = c.serveIndex;
        view.currentServeTeamId = match.sides[c.serveIndex].id;
        view.firstServeIndex = live.firstServeIndex;
        view.firstServeTeamId = match.sides[live.firstServeIndex].id;
        if (c.completed) { view.winnerName = match.sides[c.winner].name; view.winnerId = match.sides[c.winner].id; }
        view.liveScores = [0, 1].map(function (side) {
            return { setsWon: c.won[side], currentSetInfo: { num: n, points: c.sets[n - 1][side] },
                doneSetsInfo: c.sets.slice(0, c.completed ? n : n - 1).map(function (set, i) { return { num: i + 1, points: set[side] }; }) };
        });
        if (live.points.length) view.last_N_Points = live.points.slice(-10).reverse().map(function (side) { return { firstServerWon: side === live.firstServeIndex }; });
        return view;
    }

    // The set scorer (getSetScorerPage): a point for either side, undo, the rules, the result.
    function setScorerPage(match) {
        function changed() { saveLive(match); return JSON.stringify(setView(match)); }
        return {
            getView: function (cb) { answer(cb, null, setView(match)); },
            submitNewMatchRules: function (input) {
                var r = parsed(input), first = match.sides[0].id === r.fServeId ? 0 : 1;
                match.live = { rules: r.matchRules, firstServeIndex: first, points: [] };
                return changed();
            },
            addPoint: function (side) {
                if (!setCount(match.live).completed) match.live.points.push(Number(side));
                return changed();
            },
            deleteLastPoint: function () {
                match.live.points.pop();
                return changed();
            },
            submitMatchResult: function (cb) {
                var c = setCount(match.live);
                if (!c.completed) return answer(cb, fail('userInput', 'The match is not over yet.'));
                var sets = c.sets.map(function (set, i) {
                    return { set: i + 1, scores: [0, 1].map(function (side) { return { sideId: match.sides[side].id, sideIndex: side, score: set[side] }; }) };
                });
                post('matches/' + match.id + '/result', { winnerSideIndex: c.winner, live: match.live,
                    setScores: { sets: sets, mainScores: { scores: c.won, isSet: true } } }, function (err) { answer(cb, err, err ? null : 'ok'); });
            }
        };
    }

    // The add/edit-match page (getAddEditMatchPageObj): the teams made from the outing's players,
    // then the result by the sport's score type. slot is the server's {scoreType, players, match
    // (null for a new one), roundNames, teamNames, time, seriesPath}; its players are the series' who go and its guests.
    function addEditMatchPage(slotPath, slot) {
        var match = slot.match, scoreKey = { cricket: 'cktScores', set: 'setScores', goal: 'goalScores' }[slot.scoreType];
        var view = {
            matchNo: slot.matchNo, time: slot.time, showScores: true, allowMatchName: true,
            mom: { canShow: true, canEdit: true }, editWinner: true, enableSubmit: true, isLive: false,
            isCompleted: !!(match && match.result), roundName: match ? match.roundName : slot.roundNames[0] || null,
            winnerSideIndex: match && match.result ? match.result.winnerSideIndex : null, momPlayerId: match ? match.momPlayerId : null,
            disableSidesEdit: !!(match && match.live && match.live.rules && !match.result),
            sides: match ? match.sides.map(function (s) { return { name: s.name, id: s.id, members: s.members }; })
                : [{ name: '', id: 0, members: [] }, { name: '', id: 1, members: [] }]
        };
        view[scoreKey] = match && match.scoresInfo && match.scoresInfo[scoreKey] ? match.scoresInfo[scoreKey] : null;
        function picked(p) { return view.sides.some(function (s) { return s.members.some(function (m) { return m.id === p.id && m.type === p.type; }); }); }
        function model() {
            view.availPlayerList = slot.players.filter(function (p) { return !picked(p); });
            view.playersForMom = view.sides[0].members.concat(view.sides[1].members);
            return { scoreType: slot.scoreType, view: view };
        }
        function response(error) { return JSON.stringify({ error: error || null, data: model() }); }
        // The app hands back its model with what the user entered (names, scores, winner, man of the match).
        function take(input) {
            var v = parsed(input).view;
            ['roundName', 'winnerSideIndex', 'momPlayerId', 'isCompleted', 'isLive', scoreKey].forEach(function (key) { view[key] = v[key]; });
            view.sides.forEach(function (side, i) { side.name = v.sides[i].name; });
        }
        function teamsError() {
            for (var i = 0; i < 2; i++) {
                if (!view.sides[i].name) return 'Please give both teams a name';
                if (!view.sides[i].members.length) return 'Please add players to ' + view.sides[i].name;
            }
            return null;
        }
        function name(side, text) {
            view.sides[Number(side)].name = String(text);
            if (slot.teamNames.indexOf(String(text)) < 0) slot.teamNames.push(String(text));
            return response();
        }
        return {
            getView: function () { return JSON.stringify(model()); },
            getRoundNames: function () {
                return JSON.stringify({ roundNames: slot.roundNames, suggestedRoundNames: ['Round 1', 'Quarter final', 'Semi final', 'Final'] });
            },
            getTeamNamesInfo: function () {
                return JSON.stringify({ teamNames: slot.teamNames, suggestedTeamNames: ['Team A', 'Team B', 'Lions', 'Tigers'] });
            },
            moveMemFromAvailToSide: function (position, side) {
                var p = model().view.availPlayerList[Number(position)];
                if (!p) return response('That player is no longer available');
                view.sides[Number(side)].members.push(p);
                return response();
            },
            moveMemFromSideToSide: function (position, side) {
                var from = view.sides[Number(side)].members, p = from.splice(Number(position), 1)[0];
                if (p) view.sides[1 - Number(side)].members.push(p);
                return response();
            },
            removeMemFromSide: function (position, side) {
                view.sides[Number(side)].members.splice(Number(position), 1);
                return response();
            },
            selectTeam: name,
            submitNewTeamNames: name,
            canProceedToAddScores: function (input) {
                take(input);
                return response(teamsError());
            },
            submitMatch: function (input, cb) {
                take(input);
                var error = teamsError();
                if (error) return answer(cb, fail('userInput', error));
                post(slotPath, { view: view, scoreType: slot.scoreType }, function (err, saved) { answer(cb, err, saved); });
            }
        };
    }

    // Follows a match for a viewer: its view now and after each change (polled from the server).
    var liveWatch = { token: 0 };

    function watchMatch(matchId, cbId, viewOf) {
        var token = ++liveWatch.token, last = null;
        (function poll() {
            if (token !== liveWatch.token) return;
            getMatch(matchId, function (err, match) {
                if (token !== liveWatch.token) return;
                if (err) return answer(cbId, err);
                var text = JSON.stringify(match.live);
                if (text !== last) { last = text; answer(cbId, null, viewOf(match)); }
                setTimeout(poll, 500);
            });
        })();
    }

    // The match functions of a page that shows match cards (series, home, player pages): scorers
    // (scoreType(): the series' score type, where the page has one), the add/edit-match page, score
    // cards and over stats, cheers and high-fives, deleting a match.
    function addMatchFunctions(page, scoreType) {
        function subPage(factory) {
            return function (matchId, cbId) {
                getMatch(matchId, function (err, match) {
                    if (err) return answer(cbId, err);
                    javaCallback(cbId, null, factory(match));
                });
            };
        }
        function action(kind) {
            return function (path, cbId) {
                post(String(path) + '/' + kind, {}, function (err, match) { answer(cbId, err, match); });
            };
        }
        var open = null;   // the add/edit-match page opened last: {path, slot}
        if (scoreType) page.getScoreType = function () { return scoreType(); };
        page.getAddEditMatchPageObj = function (input, cbId) {
            var i = parsed(input), path = 'outings/' + i.eventId + '/rounds/' + i.roundIndex + '/matches/' + i.matchIndex;
            get(path, function (err, slot) {
                if (err) return answer(cbId, err);
                open = { path: path, slot: slot };
                javaCallback(cbId, null, addEditMatchPage(path, slot));
            });
        };
        // A guest added or edited while a match's teams are made (its Add, the invite list's invite to
        // the app; a guest's long press) is in the players that the page offers, as now, before the app
        // asks for its view again.
        ['addGuest', 'editGuest'].forEach(function (fn) {
            if (page[fn]) page[fn] = (function (own) {
                return function (guestJson, cb) {
                    if (!open) return own(guestJson, cb);
                    post(open.slot.seriesPath + '/guests', JSON.parse(guestJson), function (err, data) {
                        if (err) return answer(cb, err);
                        get(open.path, function (e, slot) { if (!e) open.slot.players = slot.players; answer(cb, null, data); });
                    });
                };
            })(page[fn]);
        });
        page.getCricketScorerPage = subPage(cricketScorerPage);
        page.getSetScorerPage = subPage(setScorerPage);
        page.getScoresDetails = function (path, cbId) {
            get(String(path), function (err, match) { answer(cbId, err, err ? null : showScoreCard(match)); });
        };
        page.cheers = action('cheers');
        page.high5s = action('high5s');
        page.deleteMatch = function (matchId, cbId) {
            post('matches/' + matchId + '/delete', {}, function (err) { answer(cbId, err, err ? null : String(matchId)); });
        };
        Object.keys(overStats).forEach(function (name) { page[name] = overStats[name]; });
        return page;
    }

    // The live matches of a series and their viewers (LiveMatchesActivity and the viewer screens).
    pages.scoreviewer = function (params, cbId) {
        var page = addMatchFunctions({
            getLiveUpdates: function (matchId, cb) {
                watchMatch(matchId, cb, function (match) { return match.scoreType === 'set' ? setView(match) : showScoreCard(match); });
            },
            stopLiveUpdates: function () { liveWatch.token++; }
        });
        get('series/' + parsed(params).sid + '/live', function (err, viewer) { answer(cbId, err, viewer); });
        return page;
    };

    // The home and player pages show match cards of the feed: their match functions.
    ['home', 'player'].forEach(function (name) {
        var load = pages[name];
        pages[name] = function (params, cbId) { return addMatchFunctions(load(params, cbId)); };
    });

    // A series page (the series area's) shows its outings' match cards; its score type is its matches'.
    if (pages.series) (function (load) {
        pages.series = function (params, cbId) {
            var type = null, p = parsed(params) || {};
            get('matches?series=' + (p.sid || '') + '&outing=' + (p.id || '') + '&match=' + (p.mid || ''), function (err, found) {
                if (!err && found) type = found.scoreType;
            });
            return addMatchFunctions(load(params, cbId), function () { return type; });
        };
    })(pages.series);

    // == Posts, post preview, gallery view, media upload

    // The upload sub-page (getGalleryUploadPage) of a page whose uploads go to target(id), a post's or
    // an outing's path: upload(id, items) sends each picked file, and a video's thumbnail, to the
    // server's upload storage, telling its progress to registerForUploadStatusCallBack, then adds the
    // items to the target's gallery and answers them (GalleryItem list).
    function galleryUploadPage(target) {
        var watchers = [];
        function tell(status) { watchers.forEach(function (cbId) { answer(cbId, null, status); }); }
        function send(uri, isVideo, onProgress, cb) {
            upload(uri.substring(uri.lastIndexOf('/') + 1), uri, isVideo, onProgress, cb);
        }
        return {
            registerForUploadStatusCallBack: function (cbId) { watchers.push(cbId); },

            upload: function (id, itemsJson, cbId) {
                var items = JSON.parse(itemsJson);
                var total = 0, sent = 0, added = [];
                items.forEach(function (item) { total += Number(item.size) || 0; });
                function status(i, bytes) {
                    return { numItems: items.length, uploadedItemCnt: i,
                        uploadingFileName: i < items.length ? items[i].fileName : null,
                        uploadedPercentage: i === items.length || !total ? 100 : Math.min(99, Math.floor(100 * (sent + bytes) / total)) };
                }
                function next(i) {
                    if (i === items.length) {
                        return post('posts/gallery', { target: target(id), items: added }, function (err, list) { answer(cbId, err, list); });
                    }
                    var item = items[i];
                    send(item.fileName, item.type === 'video', function (bytes) { tell(status(i, bytes)); }, function (err, file) {
                        if (err) return answer(cbId, err);
                        function done(thumbnail) {
                            sent += Number(item.size) || 0;
                            added.push({ type: item.type, url: file.url, thumbnail: thumbnail ? thumbnail.url : null });
                            tell(status(i + 1, 0));
                            next(i + 1);
                        }
                        if (!item.tnFileName) return done(null);
                        send(item.tnFileName, false, null, function (err2, thumbnail) {
                            if (err2) return answer(cbId, err2);
                            done(thumbnail);
                        });
                    });
                }
                tell(status(0, 0));
                next(0);
            }
        };
    }

    // What every page that opens the gallery view (GalleryViewActivity) or shows posts answers for a
    // post's or gallery item's path, unless it has its own: like, comments (Home's commentsPage), and the gallery view's
    // report / delete / mark / unmark ("<action>/<path>").
    var media = {
        getCommentsPage: function (path) { return commentsPage(String(path)); },
        // Uploads of a page that shows outings (the series page, Home's live events) go to the outing (id).
        getGalleryUploadPage: function () { return galleryUploadPage(function (id) { return 'event/' + id; }); },
        like: function (path, cbId) {
            post('posts/like', { path: String(path) }, function (err, likes) { answer(cbId, err, likes); });
        },
        updateInbox: function (data, action, cbId) {
            post('posts/inbox', { action: String(action) }, function (err, status) { answer(cbId, err, status); });
        },
        deleteGalleryItem: function (itemId, cbId) {
            post('posts/inbox', { action: 'delete/gallery/' + Number(itemId) }, function (err) { answer(cbId, err, err ? null : 'true'); });
        },
        // A report (BlockData) is kept with its reason; a reported item leaves the reporter's view.
        requestBlock: function (data, cbId) {
            var block = JSON.parse(data);
            function done(err) { answer(cbId, err, err ? null : 'true'); }
            post('report', block, function (err) {
                if (err || !/^gallery\//.test(block.path)) return done(err);
                post('posts/inbox', { action: 'report/' + block.path }, done);
            });
        }
    };

    function galleryHost(page) {
        Object.keys(media).forEach(function (name) { if (!page[name]) page[name] = media[name]; });
        return page;
    }

    ['home', 'player', 'series', 'organiser'].forEach(function (name) {
        var load = pages[name];
        if (load) pages[name] = function (params, cbId) { return galleryHost(load(params, cbId)); };
    });

    pages.createpost = function (params, cbId) {
        var page = {
            add: function (input, cb) {
                post('posts/add', JSON.parse(input), function (err, id) { answer(cb, err, err ? null : String(id)); });
            },
            getGalleryUploadPage: function () {
                return galleryUploadPage(function (id) { return 'post/' + id; });
            }
        };
        answer(cbId, null, {});
        return page;
    };

    pages.post = function (params, cbId) {
        var id = JSON.parse(params).id;
        var page = galleryHost({});
        page['delete'] = function (cb) {
            post('posts/delete', { id: id }, function (err, status) { answer(cb, err, status); });
        };
        get('posts/get?id=' + id, function (err, model) { answer(cbId, err, model); });
        return page;
    };

    // Upload media (HomeOptionsActivity): the page is itself the upload page, its items going to
    // the outing (id) that the player picks from the model's recent outings.
    pages.galleryuploader = function (params, cbId) {
        get('posts/uploader', function (err, model) { answer(cbId, err, model); });
        return galleryUploadPage(function (id) { return 'event/' + id; });
    };

    sessionFunctions.updateViewCnt = function (itemId, cbId) {
        post('posts/view', { id: Number(itemId) }, function (err, cnt) { answer(cbId, err, err ? null : String(cnt)); });
    };

    // == Messages and search

    // The inbox: the player's chats, the latest first.
    pages.chats = function (params, cbId) {
        get('chats', function (err, list) { answer(cbId, err, err ? null : { list: list }); });
        return {};
    };

    // One chat (params: its id). While it is open (until close) it asks the server every second what
    // changed: new and edited messages, seen shares of the player's own, who is typing, who is online;
    // the screen's subscriptions hear of each change.
    pages.chat = function (params, cbId) {
        var path = 'chats/' + Number(params);
        var shown = [];    // the messages the screen shows, oldest first
        var subs = { msg: [], typing: [], online: [], seen: [] };
        var state = { info: null, typing: '', online: null, typedAt: 0, timer: null, closed: false };

        function tell(list, data) { list.forEach(function (cb) { answer(cb, null, data); }); }

        function indexOf(id) {
            for (var i = 0; i < shown.length; i++) if (shown[i].id === id) return i;
            return -1;
        }

        function changed(m) {
            var i = indexOf(m.id);
            if (i < 0) {
                shown.push(m);
                tell(subs.msg, { type: 'add', info: state.info, data: m, index: shown.length - 1 });
            } else if (m.msg !== shown[i].msg) {
                shown[i] = m;
                tell(subs.msg, { type: 'edit', info: state.info, data: m, index: i });
            } else if (m.seenPencentage !== shown[i].seenPencentage) {
                shown[i] = m;
                tell(subs.seen, { index: i, message: m });
            }
        }

        function update(chat) {
            state.info = chat.info;
            chat.messages.forEach(changed);
            var typing = chat.typing.join(', ');
            if (typing !== state.typing) {
                state.typing = typing;
                tell(subs.typing, { name: typing, visibility: typing !== '' });
            }
            if (chat.online !== state.online) {
                state.online = chat.online;
                tell(subs.online, chat.online);
            }
        }

        function poll() {
            state.timer = null;
            get(path + (shown.length ? '?from=' + shown[0].id : ''), function (err, chat) {
                if (state.closed) return;
                if (!err) update(chat);
                state.timer = setTimeout(poll, 1000);
            });
        }

        // The model as the screen reads it (the poll's extras left out).
        function model(chat) {
            shown = chat.messages.slice();
            state.info = chat.info;
            state.online = chat.online;
            delete chat.typing;
            delete chat.online;
            return chat;
        }

        function sent(cb) {
            return function (err, m) {
                if (err) return answer(cb, err);
                changed(m);
                answer(cb, null, String(m.id));
            };
        }

        var page = {
            registerForMsg: function (cb) { subs.msg.push(cb); },
            registerForTypingUpdate: function (cb) { subs.typing.push(cb); },
            registerForSeenPercentage: function (cb) { subs.seen.push(cb); },
            registerForIsOnline: function (cb) {
                subs.online.push(cb);
                if (state.online !== null) answer(cb, null, state.online);
            },

            loadOlderMsg: function (cb) {
                get(path + (shown.length ? '?before=' + shown[0].id : ''), function (err, chat) {
                    if (err) return answer(cb, err);
                    shown = chat.messages.concat(shown);
                    answer(cb, null, chat);
                });
            },

            sendMsg: function (info, cb) { post(path + '/messages', JSON.parse(info), sent(cb)); },

            editMessage: function (info, cb) {
                var edit = JSON.parse(info);
                post(path + '/messages/' + edit.msgId, { msg: edit.msg }, sent(cb));
            },

            getMsgSeenPlayersInfo: function (msgId, cb) {
                get(path + '/messages/' + Number(msgId) + '/seen', function (err, list) { answer(cb, err, list); });
            },

            // Tells the others at most every two seconds.
            userIsTyping: function () {
                var now = new Date().getTime();
                if (now - state.typedAt < 2000) return;
                state.typedAt = now;
                post(path + '/typing', {}, logged('userIsTyping'));
            },

            clearChat: function (cb) {
                post(path + '/clear', {}, function (err, chat) { answer(cb, err, err ? null : model(chat)); });
            },

            admin_msg_only: function (adminOnly, cb) {
                post(path + '/adminOnly', { adminOnly: String(adminOnly) === 'true' }, function (err, value) {
                    answer(cb, err, err ? null : String(value));
                });
            },

            blockOrUnblockChat: function (action, cb) {
                post(path + '/block', { block: Number(action) === 1 }, function (err, me) { answer(cb, err, me); });
            },

            muteChat: function (period, cb) {
                post(path + '/mute', { period: String(period) }, function (err, me) { answer(cb, err, me); });
            },

            close: function () {
                state.closed = true;
                if (state.timer) jTimer.clearTimeout(state.timer);
            }
        };
        get(path, function (err, chat) {
            if (err) return answer(cbId, err);
            answer(cbId, null, model(chat));
            if (!state.closed) state.timer = setTimeout(poll, 1000);
        });
        return page;
    };

    // Joins (or leaves) the series of an event (event/<id>) or a series (series/<id>) through the
    // series page's own route; answers the series. Found events, and Home's and a profile's cards.
    function seriesAttendance(path, action, cb) {
        get(path, function (err, found) {
            if (err) return answer(cb, err);
            post((found.series || found).path + '/attendance', { action: String(action) }, function (err2, series) {
                if (!err2) syncReminders();
                answer(cb, err2, series);
            });
        });
    }

    // Search: people and events by name or place (search), and the chat with one of them (getChatId).
    pages.search = function (params, cbId) {
        var page = {
            search: function (input, cb) {
                var q = JSON.parse(input);
                var query = ['by=' + q.by, 'distance=' + q.distance, 'context=' + q.context];
                if (q.input) query.push('input=' + encodeURIComponent(q.input));
                if (q.lat !== undefined && q.lat !== null) query.push('lat=' + q.lat, 'lng=' + q.lng);
                if (q.sports) query.push('sports=' + q.sports.join(','));
                get('search?' + query.join('&'), function (err, result) { answer(cb, err, result); });
            },

            handleAttendanceActions: seriesAttendance,

            getChatId: function (path, cb) {
                post('chats/with', { path: String(path) }, function (err, id) { answer(cb, err, err ? null : String(id)); });
            }
        };
        answer(cbId, null, { events: [], players: [] });
        return page;
    };

    // == Reminders, push notifications, links

    // At each sign-in: sets on the device the reminders of what the player joined (upcoming
    // outings), due at remindAt, and clears those he no longer has. The app adds the zone's raw
    // (standard-time) offset to the minutes it is given, so they are taken off here.
    function syncReminders() {
        var year = new Date().getFullYear();
        var rawOffset = Math.max(new Date(year, 0, 1).getTimezoneOffset(), new Date(year, 6, 1).getTimezoneOffset());
        get('reminders', function (err, list) {
            if (err) return jConsole.error('reminders: ' + err.info);
            list.forEach(function (r) {
                if (r.cleared) jReminder.clearReminder(r.path);
                else if (r.remindAt > Date.now()) {
                    jReminder.setReminder(r.path, Math.floor(r.remindAt / 60000) + rawOffset, JSON.stringify(r.notification));
                }
            });
        });
    }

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
