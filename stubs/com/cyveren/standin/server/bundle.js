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

    // == Create meetup / tournament, series page, people, series edits

    // == Matches, live cricket and set scoring, live viewers, score cards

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
    // post's or gallery item's path, unless it has its own: like, and the gallery view's
    // report / delete / mark / unmark ("<action>/<path>").
    var media = {
        like: function (path, cbId) {
            post('posts/like', { path: String(path) }, function (err, likes) { answer(cbId, err, likes); });
        },
        updateInbox: function (data, action, cbId) {
            post('posts/inbox', { action: String(action) }, function (err, status) { answer(cbId, err, status); });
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

    sessionFunctions.updateViewCnt = function (itemId, cbId) {
        post('posts/view', { id: Number(itemId) }, function (err, cnt) { answer(cbId, err, err ? null : String(cnt)); });
    };

    // == Messages and search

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
