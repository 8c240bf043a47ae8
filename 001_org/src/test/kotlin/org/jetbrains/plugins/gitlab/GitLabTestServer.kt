package org.jetbrains.plugins.gitlab

import stubs.gitlab.GitLabServer

/** Data for the local GitLab server: ann sees three projects, two groups and the merge requests of p1. */
internal fun gitLabTestServer() = GitLabServer("""
{"users": [{"username": "ann", "token": "t-ann"}, {"username": "bob", "token": "t-bob"}],
 "namespaces": [{"id": "g1", "fullPath": "g", "name": "G", "members": ["ann"]}, {"id": "g2", "fullPath": "h", "name": "H", "members": ["ann", "bob"]},
                {"id": "g3", "fullPath": "x", "name": "X", "members": ["bob"]}],
 "projects": [
  {"id": 1, "name": "P1", "path": "p1", "namespace": "g", "members": ["ann"], "mergeRequests": [
    {"iid": 1, "title": "One", "state": "opened", "author": {"username": "ann"}, "source_branch": "a", "target_branch": "main",
     "stateEvents": [{"id": 5, "user": {"username": "bob"}, "state": "closed", "created_at": "2024-01-01T00:00:00Z"},
                     {"id": 6, "user": {"username": "ann"}, "state": "reopened", "created_at": "2024-01-02T00:00:00Z"},
                     {"id": 7, "user": {"username": "bob"}, "state": "closed", "created_at": "2024-01-03T00:00:00Z"}]},
    {"iid": 2, "title": "Two", "state": "merged", "author": {"username": "ann"}, "source_branch": "b", "target_branch": "main"},
    {"iid": 3, "title": "Three", "state": "opened", "author": {"username": "bob"}, "source_branch": "c", "target_branch": "main"}]},
  {"id": 2, "name": "P2", "path": "p2", "namespace": "g", "members": ["ann", "bob"]},
  {"id": 3, "name": "P3", "path": "p3", "namespace": "h", "members": ["ann"]},
  {"id": 4, "name": "P4", "path": "p4", "namespace": "x", "members": ["bob"]}]}
""")
